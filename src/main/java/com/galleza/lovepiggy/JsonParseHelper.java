package com.galleza.lovepiggy;

/** JSON parsing for the push entry and the menu pieces; JsonUtils does the work. */
public class JsonParseHelper {

    /** The object of type classOfT in json; null for empty input or a parse failure. */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return JsonUtils.fromJson(json, classOfT);
    }

    /** As fromJson. */
    public static <T> T parseJson(String json, Class<T> classOfT) {
        return fromJson(json, classOfT);
    }
}
