/*
 * java.util.Observer that also receives a parsed JSONObject through onResult.
 */
package com.galleza.lovepiggy;

import java.util.Observer;

import org.json.JSONObject;

public interface JsonObserver extends Observer {

    void onResult(JSONObject jsonObject);
}
