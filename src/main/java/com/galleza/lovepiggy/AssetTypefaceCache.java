package com.galleza.lovepiggy;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's assets, each loaded once.
 */
public final class AssetTypefaceCache {

    private static final AssetTypefaceCache INSTANCE = new AssetTypefaceCache();

    private final Map<String, Typeface> cache = new HashMap<>();

    private AssetTypefaceCache() {
    }

    public static AssetTypefaceCache getInstance() {
        return INSTANCE;
    }

    /**
     * The typeface of the font file in assets; the default typeface when it cannot be read.
     */
    public synchronized Typeface getTypeface(AssetManager assets, String path) {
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
