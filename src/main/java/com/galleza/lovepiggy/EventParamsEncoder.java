package com.galleza.lovepiggy;

import org.json.JSONObject;

import java.util.Map;

/**
 * Packs the fields of an analytics event into one text value (a JSON object), so the event's
 * "data" field carries all of them, including those later taken off the event itself.
 */
public final class EventParamsEncoder {

    private EventParamsEncoder() {
    }

    public static String encode(Map<String, Object> params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    // A value JSON cannot hold (a non-finite number) is left out.
                }
            }
        }
        return json.toString();
    }
}
