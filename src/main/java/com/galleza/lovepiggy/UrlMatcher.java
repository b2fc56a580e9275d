package com.galleza.lovepiggy;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Kinds of urls a page or a route may open; the scheme checks hand on to {@link SchemeUtils}.
 */
public final class UrlMatcher {

    private UrlMatcher() {
    }

    /** http or https. */
    public static boolean isHttpUrl(String url) {
        return SchemeUtils.isHttpUrl(url);
    }

    /** A link of the app's own scheme (lovepiggy:// or meetlive://). */
    public static boolean isWebUrl(String url) {
        return SchemeUtils.isAppLink(url);
    }

    /** A link the router opens inside the app. */
    public static boolean isRouteUrl(String url) {
        return SchemeUtils.isAppLink(url);
    }

    /** A link handed to the outside app it names (Tmall, WeChat). */
    public static boolean isDispatchUrl(String url) {
        return SchemeUtils.isTmallUrl(url) || SchemeUtils.isWeixinUrl(url);
    }

    public static boolean isTaobaoUrl(String url) {
        return SchemeUtils.isTaobaoUrl(url);
    }

    /** The "tbopen" scheme the Taobao app registers. */
    public static boolean isTaobaoSchemeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("tbopen://");
    }

    /** Any non-web link handed to another app. */
    public static boolean isExternalUrl(String url) {
        return SchemeUtils.isTmallUrl(url) || isTaobaoSchemeUrl(url);
    }

    /** A uri of another app: not web, not the app's own, not file/javascript/about/data. */
    public static boolean isAppSchemeUri(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.getScheme())) {
            return false;
        }
        String scheme = uri.getScheme();
        return !"http".equals(scheme) && !"https".equals(scheme) && !"file".equals(scheme)
                && !"javascript".equals(scheme) && !"about".equals(scheme) && !"data".equals(scheme);
    }

    /** A url asking the page host to reset its title bar ("inke_title_init=1"). */
    public static boolean needsTitlebarInit(String url) {
        return !TextUtils.isEmpty(url) && url.contains("inke_title_init=1");
    }
}
