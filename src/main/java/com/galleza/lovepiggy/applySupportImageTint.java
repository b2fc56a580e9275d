package com.galleza.lovepiggy;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Encodes the request parameters taken from the entity fields: numbers, booleans, characters and
 * strings are sent as they are, any other value (lists, maps, objects) as its JSON text, under the
 * keys its fields name (JsonConverter).
 */
public class applySupportImageTint {
    private static final JsonConverter GSON = new JsonConverter();

    public static void GiftWishUploadImageAdapter(String url, Map<String, Field> entityMap, Map<String, Object> paramsMap) {
        if (paramsMap == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            Object v = entry.getValue();
            if (v == null || v instanceof CharSequence || v instanceof Number || v instanceof Boolean
                    || v instanceof Character || v instanceof Map && "headerMap".equals(entry.getKey())) {
                continue;
            }
            entry.setValue(GSON.toJson(v));
        }
    }
}
