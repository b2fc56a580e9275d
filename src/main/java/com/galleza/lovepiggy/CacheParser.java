/*
 * Turns a stored cache string, a JSON object with a time stamp and a result JSON string, into a
 * CacheResult; empty or unparsable input yields an empty result stamped with the current time.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import org.json.JSONObject;

public class CacheParser {

    public static CacheResult parse(String cachedata) {
        String resultJsonStr = "";
        long time = System.currentTimeMillis();
        if (!TextUtils.isEmpty(cachedata)) {
            try {
                JSONObject jsonObject = new JSONObject(cachedata);
                // A missing time field falls back to now, so such an entry counts as freshly
                // written.
                time = jsonObject.optLong("time", System.currentTimeMillis());
                resultJsonStr = jsonObject.optString("resultJsonStr", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new CacheResult(resultJsonStr, time);
    }
}
