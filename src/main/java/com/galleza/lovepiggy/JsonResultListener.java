/*
 * Callback contract for receiving a result as a JSON object.
 */
package com.galleza.lovepiggy;

import org.json.JSONObject;

public interface JsonResultListener {
    void onResult(JSONObject json);
}
