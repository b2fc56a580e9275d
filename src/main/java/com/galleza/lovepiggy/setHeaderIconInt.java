package com.galleza.lovepiggy;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Resources that hand out a transparent drawable for the platform's overscroll edge and glow, so
 * a scroll view built on them shows no edge glow. Every other lookup is unchanged.
 */
public class setHeaderIconInt extends Resources {
    private final int overscrollEdge;
    private final int overscrollGlow;

    public setHeaderIconInt(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
        overscrollEdge = getIdentifier("overscroll_edge", "drawable", "android");
        overscrollGlow = getIdentifier("overscroll_glow", "drawable", "android");
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        if (id != 0 && (id == overscrollEdge || id == overscrollGlow)) {
            return new ColorDrawable(Color.TRANSPARENT);
        }
        return super.getDrawable(id);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        if (id != 0 && (id == overscrollEdge || id == overscrollGlow)) {
            return new ColorDrawable(Color.TRANSPARENT);
        }
        return super.getDrawable(id, theme);
    }
}
