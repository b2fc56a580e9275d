package com.galleza.lovepiggy;

/**
 * Exposes the inherited round operation as a static float-to-int conversion.
 */
public final class FloatToInt extends FloatRounder {
    public static int toInt(float f) {
        return round(f);
    }
}
