/*
 * Receives an HTTPClient result as a success flag and a JSON object holding the status and body.
 */
package com.soltaro.rest;

import org.json.JSONException;
import org.json.JSONObject;

public interface HTTPRequestListener {
    public void onResponseReceived(Boolean status, JSONObject response) throws JSONException;
}
