/*
 * Runs as a WorkManager job that loops by rescheduling itself. Each run looks up the stored QR job
 * whose ID equals this run's work ID, then posts the job's code with the user's mobile number,
 * local time and location to one of two endpoints. It then enqueues another run of this worker
 * after the job's ping interval and rewrites the stored job ID to the new request's ID. The next
 * run finds its job only through that rewrite. A notification follows when the request was
 * started.
 */
package com.soltaro.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.soltaro.MyApplication;
import com.soltaro.R;
import com.soltaro.db.QRCodeJOB;
import com.soltaro.db.QRData;
import com.soltaro.db.SNTDatabase;
import com.soltaro.rest.HTTPClient;
import com.soltaro.rest.HTTPRequestListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundAPIWorker extends Worker {
    private static final String TAG = "BackgroundAPIWorker";

    public BackgroundAPIWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * The job is fetched by this run's work ID, which the previous run's reschedule wrote into the
     * table. Because reschedule runs before the notification, a failure after it still leaves the
     * next run queued. A failure before it, such as a missing job or an error while enqueuing,
     * ends the chain.
     */
    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        try {
            Log.d("WORKER","JOB ID IS : " + getId().toString());
            QRCodeJOB job = SNTDatabase.getAppDatabase(getApplicationContext()).qrJobDAO().fetchByJobID(getId().toString());

            boolean sent = callAPI(job);
            // Rescheduling runs right after callAPI returns; callAPI only starts the request, so
            // the next run is queued whether or not the send succeeds. Only a started request is
            // notified as sent.
            reschedule(job);
            if (sent)
                displayNotification("android.soltaro...", job.getStartQRCode()+" has been sent") ;
            return ListenableWorker.Result.success();
        } catch (Throwable throwable){
            Log.e(TAG, "Error applying blur", throwable);
            return ListenableWorker.Result.failure();
        }
    }

    /**
     * Enqueues a one-time run of this same worker delayed by the job's ping interval in minutes;
     * for example, 15 gives a run about 15 minutes later.
     */
    private void reschedule(QRCodeJOB job){
        String previousID = job.getJobID();
        Log.d("WORKER","Received JOB ID is "+previousID);
        OneTimeWorkRequest uploadWorkRequest =
                new OneTimeWorkRequest.Builder(BackgroundAPIWorker.class)
                        .setInitialDelay(job.getPingInterval(), TimeUnit.MINUTES)
                        .build();
        WorkManager workManager = WorkManager.getInstance();
        workManager.enqueue(uploadWorkRequest);

        SNTDatabase db = SNTDatabase.getAppDatabase(getApplicationContext());
        // The row is matched by the old ID captured before enqueuing and is given the new
        // request's ID, which is what the next run's fetchByJobID looks for.
        db.qrJobDAO().updateJobID(uploadWorkRequest.getId().toString(), previousID);
        Log.d("WORKER","Job has be updated to "+uploadWorkRequest.getId().toString()+" From "+previousID);
    }

    /**
     * Returns true as soon as the request has been handed to HTTPClient.execute, before any
     * response arrives. Returns false if building the parameters throws, for example when the
     * current location is null and reading its latitude fails.
     */
    private boolean callAPI(QRCodeJOB job)  {
        Log.d("WORKER","API CALLED... ");
        QRData data = new QRData();
        data.setId(job.getStartQRCode());
        data.setCustomFieldInputList(null);
        data.setScheduledJob(true);

        // Type 2 goes to the by-code endpoint, and every other type goes to the plain data
        // endpoint.
        String API_URL = job.getType() == 2 ?
                "https://scanservice.example/json/data_by_code.php" :
                "https://scanservice.example/json/data.php";

        try {
            Map<String, Object> param = new HashMap<>();
            param.put("MOBILE_NO", ((MyApplication) getApplicationContext()).getMobileNumber());
            String date = (String) DateFormat.format("yyyy-MM-dd HH:mm", new Date());
            Log.d("*****DATE****", date);
            param.put("USER_DATE_TIME", date);
            String lat = String.valueOf(((MyApplication) getApplicationContext()).getUserCurrentLocation().getLatitude());
            String lon = String.valueOf(((MyApplication) getApplicationContext()).getUserCurrentLocation().getLongitude());
            param.put("LATITUDE", lat);
            param.put("LONGITUDE", lon);
            // Type 1 sends the code as QRCodeID and type 2 as QR_CODE. Any other type posts no
            // code field at all.
            if (job.getType() == 1) {
                param.put("QRCodeID", data.getId());
            } else if (job.getType() == 2) {
                param.put("QR_CODE", data.getId());
            }
            data.setLattitude(lat);
            data.setLongitude(lon);

            // The response is only logged. Its status is not read, so a rejected request still
            // counts as sent.
            HTTPRequestListener listener = new HTTPRequestListener() {
                @Override
                public void onResponseReceived(Boolean status, JSONObject response) throws JSONException {
                    Log.d("WORKER_RESP",response.toString());
                }
            };
            HTTPClient client = new HTTPClient(param, listener);
            client.execute(API_URL);
            return true;
        } catch (Exception e){
            Log.e("WORKER_API_E", "Request not sent", e);
            return false;
        }
    }

    /**
     * On Android O and later the channel is created on every call, which is harmless because an
     * existing channel is left as it is. The fixed notification ID 1 makes each new message
     * replace the previous one.
     */
    private void displayNotification(String title, String task) {
        NotificationManager manager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("android.soltaro","android.soltaro", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), "android.soltaro")
                .setContentTitle(title)
                .setContentText(task)
                .setSmallIcon(R.mipmap.logo);


        manager.notify(1, notification.build());
    }


}
