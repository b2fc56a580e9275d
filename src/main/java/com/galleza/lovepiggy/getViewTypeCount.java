package com.galleza.lovepiggy;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Image addresses: completes the address the server gives and asks the image host for a resized
 * copy (w and h query parameters, in pixels).
 */
public final class getViewTypeCount {

    private getViewTypeCount() {
    }

    /**
     * The full address of an image. Null gives "", a scheme-relative address gets https.
     */
    public static String GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String full = url.trim();
        if (full.startsWith("//")) {
            full = "https:" + full;
        }
        return full;
    }

    /**
     * The full address of a portrait.
     */
    public static String GiftWishUploadImageAdapter(String portrait) {
        return GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(portrait);
    }

    /**
     * The full address of a gift or badge image.
     */
    public static String cancelAll(String url) {
        return GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(url);
    }

    /**
     * The address of a copy resized to width x height pixels. Addresses that are not on a web
     * host (files, resources) and sizes not above 0 are given back complete but unchanged.
     */
    public static String INotificationSideChannel(String url, int width, int height) {
        String full = GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(url);
        if (full.isEmpty() || width <= 0 || height <= 0) {
            return full;
        }
        Uri uri = Uri.parse(full);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return full;
        }
        return uri.buildUpon()
                .appendQueryParameter("w", String.valueOf(width))
                .appendQueryParameter("h", String.valueOf(height))
                .build()
                .toString();
    }
}
