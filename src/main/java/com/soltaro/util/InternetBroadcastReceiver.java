/*
 * Loads every stored QRData row through QRCodeRepository and sends one HTTPClient request per row.
 * Each request is built from the row and from the mobile number and user name in PreferenceUtils.
 * The requests are fired in a loop without waiting for answers. Each row is deleted in its own
 * callback, and only when its answer reports success, so rows whose request fails stay stored for
 * a later broadcast.
 */
package com.soltaro.util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.Log;

import com.soltaro.db.QRCodeRepository;
import com.soltaro.db.QRData;
import com.soltaro.rest.HTTPClient;
import com.soltaro.rest.HTTPRequestListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When the network is back, posts each scan stored while offline and deletes the rows the server
 * accepted.
 */
public class InternetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast that arrives while there is still no connected network does nothing.
        if (!NetworkUtil.getInstance(context).isOnline()) {
            return;
        }
        final QRCodeRepository repo = new QRCodeRepository((Application) context.getApplicationContext());
        for (final QRData qr : repo.getAll()) {
            Log.d("OFFLINE_SCAN", "Sending " + qr.getId());
            Map<String, Object> params = new HashMap<>();
            params.put("MOBILE_NO", PreferenceUtils.getContactNumber(context));
            params.put("USER_NAME", PreferenceUtils.getUserName(context));
            params.put("COD", qr.getCOD());
            // The time sent is the moment of sending, formatted year-month-day hour:minute, not a
            // time stored with the row.
            params.put("USER_DATE_TIME", (String) DateFormat.format("yyyy-MM-dd HH:mm", new Date()));
            params.put("TIP_AMOUNT", qr.getTipAmount());
            params.put("LATITUDE", qr.getLattitude());
            params.put("LONGITUDE", qr.getLongitude());
            params.put("QRCodeID", qr.getId());
            new HTTPClient(params, new HTTPRequestListener() {
                @Override
                public void onResponseReceived(Boolean success, JSONObject response) throws JSONException {
                    Log.d("OFFLINE_SCAN", response.toString());
                    if (success) {
                        repo.delete(qr);
                    }
                }
            }).execute("https://backend.example/json/data.php");
        }
    }
}
