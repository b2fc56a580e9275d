package com.quavatro.cyvozo.base.utils.android;

import android.content.res.Resources;
import android.util.TypedValue;

import com.galleza.lovepiggy.onClick;

/**
 * Display units, converted to pixels with the application's display metrics.
 */
public enum AndroidUnit {
    DP(TypedValue.COMPLEX_UNIT_DIP),
    SP(TypedValue.COMPLEX_UNIT_SP);

    private final int unit;

    AndroidUnit(int unit) {
        this.unit = unit;
    }

    /**
     * The value in pixels, not rounded.
     */
    public float toPx(float value) {
        Resources resources = onClick.cancelAll() != null ? onClick.cancelAll().getResources() : Resources.getSystem();
        return TypedValue.applyDimension(unit, value, resources.getDisplayMetrics());
    }
}
