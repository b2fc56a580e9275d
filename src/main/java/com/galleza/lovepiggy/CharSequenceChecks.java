package com.galleza.lovepiggy;

import android.text.TextUtils;

/**
 * String checks.
 */
public final class CharSequenceChecks {

    private CharSequenceChecks() {
    }

    /**
     * Whether the text is null or has length 0.
     */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
