package com.galleza.lovepiggy;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads font files from the app's assets and keeps each one once loaded, so the number fonts of
 * lists and headers are created only once.
 */
public class TypefaceManager {

    private static final TypefaceManager INSTANCE = new TypefaceManager();

    private final Map<String, Typeface> cache = new HashMap<>();

    public static TypefaceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The typeface of the asset file fontName, or null when the asset is missing or unreadable
     * (a TextView then keeps its default font).
     */
    public synchronized Typeface getTypeface(AssetManager assets, String fontName) {
        Typeface typeface = cache.get(fontName);
        if (typeface != null || assets == null) {
            return typeface;
        }
        try {
            typeface = Typeface.createFromAsset(assets, fontName);
        } catch (Exception e) {
            // A missing asset is not cached, so a later call tries again.
            return null;
        }
        cache.put(fontName, typeface);
        return typeface;
    }
}
