package com.galleza.lovepiggy;

/**
 * Image addresses: completes the address the server gives and asks the image host for a resized
 * copy. ImageUrlHelper does the work.
 */
public final class ImageUrls {

    private ImageUrls() {
    }

    /**
     * The full address of an image: relative paths get the image host, null gives "".
     */
    public static String fullUrl(String url) {
        return ImageUrlHelper.withImagePrefix(url);
    }

    /**
     * The full address of a portrait.
     */
    public static String fullPortraitUrl(String portrait) {
        return ImageUrlHelper.withImagePrefix(portrait);
    }

    /**
     * The full address of a gift or badge image.
     */
    public static String fullGiftUrl(String url) {
        return ImageUrlHelper.withImagePrefix(url);
    }

    /**
     * The address of a copy scaled to width x height pixels.
     */
    public static String resizedUrl(String url, int width, int height) {
        return ImageUrlHelper.getUrl(url, width, height);
    }
}
