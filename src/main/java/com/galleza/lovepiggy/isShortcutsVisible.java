package com.galleza.lovepiggy;

import android.text.TextUtils;

/**
 * String checks.
 */
public final class isShortcutsVisible {

    private isShortcutsVisible() {
    }

    /**
     * Whether the text is null or has length 0.
     */
    public static boolean cancel(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
