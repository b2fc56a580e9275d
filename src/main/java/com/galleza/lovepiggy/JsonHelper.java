package com.galleza.lovepiggy;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON helpers under another name: they hand on to {@link JsonUtils}.
 */
public final class JsonHelper {

    private JsonHelper() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtils.fromJson(json, clazz);
    }

    /**
     * A JSON array read as a list of the given class; null for empty or bad input.
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        return JsonUtils.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
