package com.galleza.lovepiggy;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON text to a model with Gson.
 */
public final class setMenuPrepared {

    private static final Gson GSON = new Gson();

    private setMenuPrepared() {
    }

    /**
     * The model, or null when the text is empty or not valid for the type.
     */
    public static <T> T cancelAll(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
