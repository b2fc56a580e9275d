package com.galleza.lovepiggy;

/**
 * String checks, handed on to StringUtil.
 */
public final class TextChecks {

    private TextChecks() {
    }

    public static boolean isEmpty(CharSequence text) {
        return StringUtil.isEmpty(text);
    }
}
