package com.galleza.lovepiggy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a url wherever it belongs (see {@link RouterComponent#openLink}): the app's own links by
 * their handlers or {@link UrlRouter}, others by the router's fallbacks.
 */
public final class UrlDispatcher {

    private UrlDispatcher() {
    }

    public static Uri parseUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean dispatch(Context context, String url, String from) {
        return RouterComponent.openLink(context, url, from);
    }
}
