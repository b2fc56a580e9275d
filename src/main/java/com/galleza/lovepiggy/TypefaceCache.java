package com.galleza.lovepiggy;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Asset fonts under the name the rank, family and PK views use; {@link FontManager} loads and
 * keeps them.
 */
public class TypefaceCache {
    private static final TypefaceCache INSTANCE = new TypefaceCache();

    public static TypefaceCache getInstance() {
        return INSTANCE;
    }

    public static TypefaceCache get() {
        return INSTANCE;
    }

    public Typeface getTypeface(AssetManager assets, String fontName) {
        return FontManager.getInstance().getTypeface(assets, fontName);
    }
}
