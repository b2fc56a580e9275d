package com.galleza.lovepiggy;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's assets, each loaded once.
 */
public final class setTextSize {

    private static final setTextSize INSTANCE = new setTextSize();

    private final Map<String, Typeface> cache = new HashMap<>();

    private setTextSize() {
    }

    public static setTextSize INotificationSideChannel() {
        return INSTANCE;
    }

    /**
     * The typeface of the font file in assets; the default typeface when it cannot be read.
     */
    public synchronized Typeface cancelAll(AssetManager assets, String path) {
        Typeface typeface = cache.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(assets, path);
            } catch (RuntimeException e) {
                return Typeface.DEFAULT;
            }
            cache.put(path, typeface);
        }
        return typeface;
    }
}
