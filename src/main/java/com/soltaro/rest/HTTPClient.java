/*
 * Runs one HTTP request off the UI thread and hands the outcome to a listener on the UI thread.
 * The constructor picks the method: a non-null parameter map becomes a JSON body and switches to
 * POST, otherwise GET. doInBackground opens the connection, writes any body, reads the body only
 * on 200, and returns an HTTPResponse. onPostExecute then wraps its status and body in a
 * JSONObject for the listener, together with reqStatus.
 */
package com.soltaro.rest;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HTTPClient extends AsyncTask<String, Void, HTTPResponse> {
    String method="GET";
    JSONObject postData;
    /**
     * Only doInBackground sets this, on a 200. onPostExecute reads it later, and AsyncTask runs
     * that step after the background step has finished.
     */
    Boolean reqStatus = false;
    HTTPRequestListener requestListener;
    public HTTPClient(Map<String, Object> params, HTTPRequestListener requestListener){
        if(params!=null) {
            this.postData = new JSONObject(params);
            method = "POST";
        }
        this.requestListener=requestListener;
    }
    @Override
    protected void onPostExecute(HTTPResponse result) {
        JSONObject response = new JSONObject();
        try {
            response.put("status",result.status);
            response.put("response",result.response);
            Log.d("Response",String.valueOf(result.response));
            // If the listener throws JSONException, it is caught and printed below, so the failure
            // never reaches the caller.
            requestListener.onResponseReceived(reqStatus, response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected HTTPResponse doInBackground(String... url) {
        String res="";
        // Stays 0 when the request fails before any response code, such as for a malformed URL.
        // res then carries the exception message instead of a body.
        int status=0;
        try {
            URL path = null;
            Log.d("URL",url[0]);
            path = new URL(url[0]);
            HttpURLConnection linkConnection = null;
            Log.d("HTTP",path.toString());
            linkConnection = (HttpURLConnection) path.openConnection();
            linkConnection.setDoInput(true);
            // Only a body needs output: on Android, output turns a GET into a POST.
            linkConnection.setDoOutput(postData!=null);
            linkConnection.setRequestProperty("Content-Type", "application/json");
            linkConnection.setRequestMethod(method);
            if(postData!=null){
                OutputStreamWriter streamWriter = new OutputStreamWriter(linkConnection.getOutputStream());
                Log.d("POST DATA",postData.toString());
                streamWriter.write(postData.toString());
                streamWriter.flush();
            }
            status = linkConnection.getResponseCode();
            Log.d("API",reqStatus + " due to resonce status "+status);
            // Any other code, including other 2xx codes, leaves res empty and reqStatus false.
            if (status == HttpURLConnection.HTTP_OK ) {
                res = convertStreamToString(new BufferedInputStream(linkConnection.getInputStream()));
                reqStatus = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            res=e.getLocalizedMessage();
        }
        return new HTTPResponse(status,res);
    }
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // Each line gets a trailing newline whatever its original ending, so "a\r\nb" comes
            // back as "a\nb\n".
            sb.append(line).append("\n");
        }
        is.close();
        return sb.toString();
    }
}
