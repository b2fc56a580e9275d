package com.galleza.lovepiggy;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Asset fonts under the name the gift, room and home code use; hands on to
 * {@link TypefaceManager}, so both share one cache.
 */
public class FontManager {

    private static final FontManager INSTANCE = new FontManager();

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public Typeface getTypeface(AssetManager assets, String fontName) {
        return TypefaceManager.getInstance().getTypeface(assets, fontName);
    }

    /**
     * Same, from the application's assets.
     */
    public Typeface getTypeface(String fontName) {
        return getTypeface(ApplicationContextHolder.getAppContext().getAssets(), fontName);
    }

    public Typeface loadTypeface(AssetManager assets, String fontName) {
        return getTypeface(assets, fontName);
    }
}
