package com.galleza.lovepiggy;

/**
 * Image urls under the name the room, list and home code use; hands on to {@link ImageUrlUtils}.
 */
public class ImageUrlUtil {

    public static String resize(String url, int width, int height) {
        return ImageUrlUtils.resize(url, width, height);
    }

    public static String format(String url) {
        return ImageUrlUtils.getImageUrl(url);
    }

    public static String toUrl(String url) {
        return ImageUrlUtils.getImageUrl(url);
    }

    public static String fullUrl(String url) {
        return ImageUrlUtils.getFullUrl(url);
    }
}
