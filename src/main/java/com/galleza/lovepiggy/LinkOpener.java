package com.galleza.lovepiggy;

import android.content.Context;

/**
 * Opens a link (app protocol or web) from a message, push or banner; the work is
 * {@link RouterComponent#openLink}'s.
 */
public final class LinkOpener {

    private LinkOpener() {
    }

    /**
     * @param link the url or app protocol link
     * @param from where the link was opened (e.g. "push", "pub_msg")
     * @return whether the link was handled
     */
    public static boolean openLink(Context context, String link, String from) {
        return RouterComponent.openLink(context, link, from);
    }
}
