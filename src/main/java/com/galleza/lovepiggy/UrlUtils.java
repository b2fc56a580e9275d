package com.galleza.lovepiggy;

import android.text.TextUtils;

/**
 * URL checks.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** Whether the text is a web address: http:// or https:// followed by something. */
    public static boolean isValid(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return (lower.startsWith("http://") && lower.length() > 7)
                || (lower.startsWith("https://") && lower.length() > 8);
    }

    public static boolean isValidUrl(String url) {
        return isValid(url);
    }

    public static boolean isEmpty(String url) {
        return TextUtils.isEmpty(url);
    }
}
