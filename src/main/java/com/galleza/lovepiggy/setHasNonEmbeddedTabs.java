package com.galleza.lovepiggy;

import java.lang.reflect.Type;

/**
 * JSON of models: cancel and cancelAll(String, Type) read a model (null for empty or bad JSON),
 * cancelAll(Object) writes one. JsonUtils does the work.
 */
public final class setHasNonEmbeddedTabs {
    private setHasNonEmbeddedTabs() {
    }

    public static <T> T cancel(String json, Class<T> type) {
        return JsonUtils.fromJson(json, type);
    }

    public static <T> T cancelAll(String json, Type type) {
        return JsonUtils.fromJson(json, type);
    }

    public static String cancelAll(Object model) {
        return JsonUtils.toJson(model);
    }
}
