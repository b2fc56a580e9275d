package com.galleza.lovepiggy;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Whether a url is one of the app's own pages (on its H5 domain), which get the user's session
 * and layout parameters.
 */
public final class UrlHelper {

    private UrlHelper() {
    }

    public static boolean isInKeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String h5 = DomainConfig.INSTANCE.getDomain("H5");
        if (TextUtils.isEmpty(h5) || "H5".equals(h5)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String h5Host = Uri.parse(h5).getHost();
        return host != null && host.equals(h5Host);
    }
}
