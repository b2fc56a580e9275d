package com.galleza.lovepiggy;

import com.google.gson.reflect.TypeToken;

/**
 * A generic type captured at run time: new TypeReference<Map<Integer, Integer>>(){}.getType().
 * It is Gson's TypeToken under the name the callers use.
 */
public class TypeReference<T> extends TypeToken<T> {

    protected TypeReference() {
        super();
    }
}
