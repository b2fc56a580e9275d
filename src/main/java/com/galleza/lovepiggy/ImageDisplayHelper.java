package com.galleza.lovepiggy;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Avatar and picture loading under the name the home and login views use; hands on to
 * {@link DraweeImageLoader}.
 */
public class ImageDisplayHelper {

    /** Loads url into the view, decoded at most size x size. */
    public static void loadImage(SimpleDraweeView view, String url, ImageRequest.CacheChoice cacheChoice, int size) {
        DraweeImageLoader.loadResized(view, url, cacheChoice, size);
    }

    public static void displayUrl(SimpleDraweeView view, String url, ImageRequest.CacheChoice cacheChoice) {
        DraweeImageLoader.load(view, url, cacheChoice);
    }

    public static void displayUri(SimpleDraweeView view, String uri, ImageRequest.CacheChoice cacheChoice) {
        displayUrl(view, uri, cacheChoice);
    }
}
