package com.galleza.lovepiggy;

import android.net.Uri;

/**
 * {@link UriHandler} with the helpers under the names its handlers call.
 */
public abstract class UriRouteHandler extends UriHandler {

    /**
     * Reads option and from out of the link (see {@link JumpHandler#readFromAndOption(Uri, Object)}).
     */
    public void prepare(Uri uri, Object extra) {
        readFromAndOption(uri, extra);
    }

    /**
     * The user id in the text, or -1 (see {@link JumpHandler#parseId(String)}).
     */
    public static int parseUid(String idStr) {
        return parseId(idStr);
    }
}
