package com.galleza.lovepiggy;

import android.net.Uri;

/**
 * {@link UriHandler} with the helpers under the names its handlers call.
 */
public abstract class UriRouteHandler extends UriHandler {

    /**
     * Reads option and from out of the link (see {@link setTextFuture#cancel(Uri, Object)}).
     */
    public void prepare(Uri uri, Object extra) {
        cancel(uri, extra);
    }

    /**
     * The user id in the text, or -1 (see {@link setTextFuture#cancel(String)}).
     */
    public static int parseUid(String idStr) {
        return cancel(idStr);
    }
}
