package com.galleza.lovepiggy;

import android.content.Context;

/**
 * Opens an in-app link (a route, not a web page) that came from outside, naming its source.
 */
public class setLastBaselineToBottomHeight {

    public static boolean GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Context context, String url, String from) {
        return RouterComponent.openLink(context, url, from);
    }
}
