package com.galleza.lovepiggy;

import java.lang.reflect.Type;

/**
 * JSON of models: fromJson(String, Class) and fromJson(String, Type) read a model (null for empty or bad JSON),
 * toJson(Object) writes one. JsonUtils does the work.
 */
public final class ModelJson {
    private ModelJson() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return JsonUtils.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return JsonUtils.fromJson(json, type);
    }

    public static String toJson(Object model) {
        return JsonUtils.toJson(model);
    }
}
