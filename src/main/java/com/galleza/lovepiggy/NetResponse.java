/*
 * Pairs a status code with a response body and renders both as a prefixed JSON string.
 */
package com.galleza.lovepiggy;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse {
    private int code;
    private String body;

    public NetResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "[NetResponse] " + jsonObject.toString();
    }
}
