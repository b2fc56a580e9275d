package com.galleza.lovepiggy;

import android.net.Uri;

/**
 * Image addresses under the names the room, chat and search code use. ImageUrlHelper does the
 * work.
 */
public final class ImageUrlUtils {

    /** Side of the small square copy, in pixels. */
    private static final int SMALL_SIZE = 100;

    private ImageUrlUtils() {
    }

    public static String resize(String url, int width, int height) {
        return ImageUrlHelper.getUrl(url, width, height);
    }

    public static String getResizedUrl(String url, int width, int height) {
        return ImageUrlHelper.getUrl(url, width, height);
    }

    public static String getThumbnailUrl(String url, int width, int height) {
        return ImageUrlHelper.getUrl(url, width, height);
    }

    /**
     * A square copy of the given side.
     */
    public static String getScaledUrl(String url, int size) {
        return ImageUrlHelper.getUrl(url, size, size);
    }

    public static String getSmallUrl(String url) {
        return ImageUrlHelper.getUrl(url, SMALL_SIZE, SMALL_SIZE);
    }

    public static String getImageUrl(String url) {
        return ImageUrlHelper.withImagePrefix(url);
    }

    public static String getFullUrl(String url) {
        return ImageUrlHelper.withImagePrefix(url);
    }

    public static String portraitUrl(String portrait) {
        return ImageUrlHelper.withImagePrefix(portrait);
    }

    public static String toPortraitUrl(String portrait) {
        return ImageUrlHelper.withImagePrefix(portrait);
    }

    /**
     * An address Fresco can load: local file paths become file URIs, anything else the full
     * address.
     */
    public static String toFrescoUri(String url) {
        if (url != null && url.startsWith("/")) {
            return Uri.fromFile(new java.io.File(url)).toString();
        }
        return ImageUrlHelper.withImagePrefix(url);
    }
}
