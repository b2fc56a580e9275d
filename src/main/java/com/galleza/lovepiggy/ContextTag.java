package com.galleza.lovepiggy;

import android.content.Context;

/**
 * The tag that per-app preference keys end with: the package of the app the context belongs to.
 */
public final class ContextTag {

    private ContextTag() {
    }

    public static String of(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
