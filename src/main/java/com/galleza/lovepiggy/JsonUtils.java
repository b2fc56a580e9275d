/*
 * Static JSON helpers over one shared JsonConverter. The parsing overloads return null instead of
 * throwing.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import java.lang.reflect.Type;

public class JsonUtils {
    private static final JsonConverter gson = new JsonConverter();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <E> E fromJson(String json, Class<E> classOfT) {
        // Null or empty input yields null without calling the converter.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, classOfT);
        } catch (Exception e) {
            return null;
        }
    }

    public static <E> E fromJson(String json, Type classOfT) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, classOfT);
        } catch (Exception e) {
            return null;
        }
    }
}
