package com.galleza.lovepiggy;

import android.os.Build;

/**
 * Platform level checks: whether the device runs Honeycomb (API 11) or later, where ClipData and
 * the newer clipboard calls exist.
 */
public final class PlatformLevel {

    public static final boolean IS_HONEYCOMB_OR_LATER =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    private PlatformLevel() {
    }
}
