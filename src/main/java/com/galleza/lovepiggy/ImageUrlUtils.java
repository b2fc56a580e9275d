package com.galleza.lovepiggy;

/**
 * Image urls: a relative image path gets the image host (Img2ik) in front, and resized urls go
 * through the image scaling service (ImageScale). The work is ImageUrlHelper's.
 */
public class ImageUrlUtils {

    /** Full url of an image path. */
    public static String getImageUrl(String url) {
        return ImageUrlHelper.withImagePrefix(url);
    }

    public static String getFullUrl(String url) {
        return ImageUrlHelper.withImagePrefix(url);
    }

    public static String getSmallUrl(String url) {
        return ImageUrlHelper.withImagePrefix(url);
    }

    public static String toFrescoUri(String url) {
        return ImageUrlHelper.withImagePrefix(url);
    }

    public static String portraitUrl(String url) {
        return ImageUrlHelper.withImagePrefix(url);
    }

    public static String toPortraitUrl(String url) {
        return ImageUrlHelper.withImagePrefix(url);
    }

    /** Url of the image scaled to width x height. */
    public static String resize(String url, int width, int height) {
        return ImageUrlHelper.getUrl(url, width, height);
    }

    public static String getResizedUrl(String url, int width, int height) {
        return ImageUrlHelper.getUrl(url, width, height);
    }

    public static String getThumbnailUrl(String url, int width, int height) {
        return ImageUrlHelper.getUrl(url, width, height);
    }

    /** Url of the image scaled to width (height in proportion). */
    public static String getScaledUrl(String url, int width) {
        return ImageUrlHelper.getUrl(url, width);
    }
}
