package com.galleza.lovepiggy;

import com.google.gson.Gson;

/**
 * Turns objects into JSON text with Gson.
 */
public final class JsonSerializer {

    private static final Gson GSON = new Gson();

    private JsonSerializer() {
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
