package com.galleza.lovepiggy;

import org.json.JSONObject;

/**
 * A JSON response read into a model of the given class: a {@link ResponseParser} under the name
 * its callers use.
 */
public class ResponseWrapper<T> extends ResponseParser<T> {

    /** The reply's top-level "total" (0 when it has none), e.g. the PK time after adding some. */
    public int total;

    public ResponseWrapper(Class<T> modelClass) {
        super(modelClass);
    }

    @Override
    public boolean parse(String data, JSONObject jsonObject) {
        total = jsonObject.optInt("total", 0);
        return super.parse(data, jsonObject);
    }
}
