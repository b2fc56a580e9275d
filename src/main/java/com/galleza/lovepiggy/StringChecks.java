package com.galleza.lovepiggy;

/** String checks; StringUtil does the work. */
public class StringChecks {

    public static boolean isEmpty(CharSequence text) {
        return StringUtil.isEmpty(text);
    }
}
