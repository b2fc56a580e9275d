package com.quavatro.cyvozo.atom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were put. Values are kept as plain values (nested JSON as
 * its text) so the parameters can travel inside a Serializable request.
 */
public class HttpParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public HttpParams() {
    }

    public HttpParams put(String key, Object value) {
        if (key == null) {
            return this;
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            value = value.toString();
        }
        values.put(key, value);
        return this;
    }

    public Object get(String key) {
        return values.get(key);
    }

    /**
     * The parameters as a JSON object; null values are left out.
     */
    public JSONObject getJsonObj() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public JSONObject toJson() {
        return getJsonObj();
    }

    public String toJsonString() {
        return getJsonObj().toString();
    }
}
