package com.galleza.lovepiggy;

import android.net.Uri;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Links that reach the app from outside: parsing and handing them to the jump handlers.
 */
public final class LinkTracker {

    private LinkTracker() {
    }

    public static Uri parseUri(String link) {
        return Uri.parse(link);
    }

    /**
     * Hands the link to the jump handler registered for its model (pname), falling back to the URL
     * router. scheme is the app's own link scheme, from where the link came in.
     */
    public static boolean report(String scheme, String model, Uri uri, String from) {
        IKLog.i("LinkTracker", "link from " + from + " (" + scheme + "), model " + model + ": " + uri);
        return RouterComponent.dispatchJump(ApplicationContextHolder.getAppContext(), model, uri.toString());
    }
}
