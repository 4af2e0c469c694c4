/*
 * Shows the stored account's QR codes in a grid, as a child of a RegistrationFragment. Creating
 * the view starts a request for the codes. The answer sets the parent's QR type and this header's
 * title. It then builds one QRData per code plus a final "Add New" entry with id "0" and hands
 * them to an adapter that can call back into editQR. Both editQR and the response handler cast the
 * parent fragment, so this fragment works only when nested in a RegistrationFragment.
 */
package com.soltaro.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.soltaro.R;
import com.soltaro.db.QRData;
import com.soltaro.rest.HTTPClient;
import com.soltaro.rest.HTTPRequestListener;
import com.soltaro.ui.registration.QRAdapter;
import com.soltaro.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment showing the account's QR codes in a grid.
 */
public class QRListFragment extends BaseFragment {


    GridView gridView;

    private TextView headerView;

    private List<QRData> codes;

    public static QRListFragment newInstance() {
        return new QRListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qrlist, container, false);

        // The handler uses gridView, headerView and codes, which are assigned after the request
        // starts; this relies on the answer arriving only after onCreateView returns.
        getDetails();
        gridView = view.findViewById(R.id.gridView);
        headerView = view.findViewById(R.id.title_view);
        codes = new ArrayList<>();
        return view;
    }

    /**
     * Receives the chosen entry's id, "0" for the "Add New" entry, and passes it to the parent to
     * load.
     */
    public void editQR(String id) {
        ((RegistrationFragment) getParentFragment()).loadDetailsForCode(id);
    }

    private void getDetails() {
        // The account id from preferences is sent as the "id" query parameter.
        String params = "?id="+ PreferenceUtils.getAccount(getContext());
        String API = "https://merchant-api.example/json/list_qr_codes.php"+params;
        Log.d("API",API);

        new HTTPClient(null, new HTTPRequestListener() {
            @Override
            public void onResponseReceived(Boolean result, JSONObject response) throws JSONException {
                // An answer that comes after the screen was closed has no parent or context left.
                if(result.equals(Boolean.TRUE) && isAdded()){
                    String resp =   response.getString("response");
                    JSONObject jsonObject = new JSONObject(resp);
                    QRData data;
                    ((RegistrationFragment)getParentFragment()).getRegistrationData().setQrType(jsonObject.getInt("QR_TYPE"));
                    headerView.setText(jsonObject.getString("TITLE"));
                    // If the QR_CODES array is missing or an entry is malformed, adding stops
                    // there; codes added before that stay and the "Add New" entry is still
                    // appended.
                    try {
                        JSONArray array = jsonObject.getJSONArray("QR_CODES");
                        for(int i=0;i<array.length();i++){
                            JSONObject ob = (JSONObject)array.get(i);
                            data = new QRData();
                            data.setId(ob.getString("PK_QR_MASTER"));
                            data.setSntId(ob.getString("NAME"));
                            codes.add(data);
                        }
                    }catch (Exception e){
                       // do nothing
                    }
                    // Always the last entry; for example, two codes in the answer give a grid of
                    // three with "Add New" at the end.
                    data = new QRData();
                    data.setId("0");
                    data.setSntId("Add New");
                    codes.add(data);

                    QRAdapter adapter = new QRAdapter(getContext(),codes,QRListFragment.this);
                    gridView.setAdapter(adapter);
                }
            }
        }).execute(API);
    }

}
