package com.galleza.lovepiggy;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Link checks.
 */
public final class LinkUtils {

    private LinkUtils() {
    }

    /**
     * Whether the link is an http or https address, ignoring case.
     */
    public static boolean isWebLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        String lower = link.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
