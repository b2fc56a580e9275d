package com.galleza.lovepiggy;

/**
 * Reads a JSON text as the given class, handed on to JsonHelper; null for bad input.
 */
public final class JsonParser {

    private JsonParser() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonHelper.fromJson(json, clazz);
    }
}
