/*
 * Pairs a status code with body text for HTTPClient's handoff from background to UI.
 */
package com.soltaro.rest;

public class HTTPResponse {
    public int status;
    public String response;
    public HTTPResponse(int status, String response)
    {
        this.status = status;
        this.response = response;
    }
    public HTTPResponse()
    {

    }
}
