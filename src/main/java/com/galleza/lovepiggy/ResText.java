/*
 * Looks up a string resource by id, handing the call on to ResourceText.getString.
 */
package com.galleza.lovepiggy;

import androidx.annotation.StringRes;

/**
 * App strings by id (ResourceText).
 */
public final class ResText {

    private ResText() {
    }

    public static String get(@StringRes int resId) {
        return ResourceText.getString(resId);
    }
}
