package com.galleza.lovepiggy;

import android.text.TextUtils;

/**
 * Text checks used by the follow list and the public message parser.
 */
public class TextChecker {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
