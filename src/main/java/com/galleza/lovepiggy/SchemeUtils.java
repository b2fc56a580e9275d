/*
 * Classifies URL strings by their URI scheme, with case-sensitive comparisons. Each check returns
 * false for empty input and for parse failures.
 */
package com.galleza.lovepiggy;

import android.net.Uri;
import android.text.TextUtils;

public class SchemeUtils {
    /**
     * Public and mutable; reassigning either scheme changes what isAppLink accepts.
     */
    public static String appScheme = "lovepiggy";
    public static String meetLiveScheme = "meetlive";

    public static boolean isHttpUrl(String str) {
        boolean result = false;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            // If the string has no scheme, the equals call throws, and the catch turns that into
            // false.
            String scheme = Uri.parse(str).getScheme();
            if (!((scheme.equals("http") || scheme.equals("https")) && !TextUtils.isEmpty(scheme))) {
                return false;
            }
            result = true;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isAppLink(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            boolean result;
            String scheme = Uri.parse(str).getScheme();
            if (StringChecks.isEmpty(scheme)) {
                return false;
            }
            if (!scheme.equals(meetLiveScheme)) {
                if (!scheme.equals(appScheme)) {
                    result = false;
                    return result;
                }
            }
            result = true;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isTaobaoUrl(String str) {
        boolean result = false;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            String scheme = Uri.parse(str).getScheme();
            // Accepts both the taobao and tbopen schemes. A missing scheme ends in the catch,
            // which returns false.
            if (!((scheme.equals("taobao") || scheme.equals("tbopen")) && !TextUtils.isEmpty(scheme))) {
                return false;
            }
            result = true;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isTmallUrl(String str) {
        boolean result = false;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            String scheme = Uri.parse(str).getScheme();
            if (!TextUtils.isEmpty(scheme) && scheme.equals("tmall")) {
                result = true;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Takes an already parsed Uri, so it needs no exception handling, and a null uri returns
     * false.
     */
    public static boolean isAlipayUri(Uri uri) {
        boolean result = false;
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && scheme.equals("alipays")) {
            result = true;
        }
        return result;
    }

    public static boolean isWeixinUrl(String str) {
        boolean result = false;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            String scheme = Uri.parse(str).getScheme();
            if (!TextUtils.isEmpty(scheme) && scheme.equals("weixin")) {
                result = true;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
