package com.galleza.lovepiggy;

/**
 * Links that the app itself handles when a page opens them.
 */
public final class WebSchemeUtils {

    private WebSchemeUtils() {
    }

    public static boolean isSelfHandled(String url) {
        return SchemeUtils.isAppLink(url);
    }
}
