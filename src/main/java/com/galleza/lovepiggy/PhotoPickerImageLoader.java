package com.galleza.lovepiggy;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Photo thumbnails of the photo picker under the name the picker uses; hands on to
 * {@link DraweeImageLoader}.
 */
public class PhotoPickerImageLoader {

    /** Loads url into the view, decoded at width x height. */
    public static void loadResized(SimpleDraweeView view, String url, int width, int height, ImageRequest.CacheChoice cacheChoice) {
        DraweeImageLoader.loadResized(view, url, width, height, cacheChoice);
    }

    /** Loads url into the view as a thumbnail. */
    public static void loadThumbnail(SimpleDraweeView view, String url, ImageRequest.CacheChoice cacheChoice) {
        DraweeImageLoader.loadThumbnail(view, url, cacheChoice);
    }
}
