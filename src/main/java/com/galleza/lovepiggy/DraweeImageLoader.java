package com.galleza.lovepiggy;

import android.graphics.Bitmap;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Image loading into SimpleDraweeViews and bitmap fetching, under the name the profile, album,
 * chat and room code use. Each method hands on to {@link FrescoHelper}, which skips a request
 * when the view already shows that url.
 */
public class DraweeImageLoader {

    /**
     * Receives a fetched bitmap (null on failure) with the id it was requested under; runs on the
     * UI thread.
     */
    public interface BitmapFetchCallback {
        void onBitmapFetched(int id, Bitmap bitmap);
    }

    /**
     * Loads url into the view at its full size.
     */
    public static void load(SimpleDraweeView view, String url, ImageRequest.CacheChoice cacheChoice) {
        FrescoHelper.loadSimple(view, url, cacheChoice);
    }

    /**
     * Loads url into the view, decoded at width x height.
     */
    public static void loadResized(SimpleDraweeView view, String url, int width, int height, ImageRequest.CacheChoice cacheChoice) {
        FrescoHelper.loadResizedWH(view, url, cacheChoice, width, height);
    }

    /**
     * Fetches url as a bitmap, resized when width and height are both positive, and hands it to
     * callback with id.
     */
    public static void fetchBitmap(int id, String url, int width, int height, final BitmapFetchCallback callback) {
        FrescoHelper.fetchBitmap(id, url, width, height, new FrescoHelper.BitmapCallback() {
            @Override
            public void onBitmap(int requestCode, Bitmap bitmap) {
                callback.onBitmapFetched(requestCode, bitmap);
            }
        });
    }

    /**
     * Loads url into the view, decoded at most size x size.
     */
    public static void loadResized(SimpleDraweeView view, String url, ImageRequest.CacheChoice cacheChoice, int size) {
        FrescoHelper.loadResized(view, url, cacheChoice, size);
    }

    /**
     * Shows a drawable resource; an animated one plays when play is true.
     */
    public static void loadWithAutoPlay(SimpleDraweeView view, int resId, boolean play) {
        FrescoHelper.loadResourceWithAutoPlay(view, resId, play);
    }

    /**
     * Loads url into the view; an animated image plays when play is true.
     */
    public static void loadWithAutoPlay(SimpleDraweeView view, String url, ImageRequest.CacheChoice cacheChoice, boolean play) {
        FrescoHelper.loadWithAutoPlay(view, url, cacheChoice, play);
    }

    /**
     * Loads url into the view as a thumbnail (decoded at most 128 x 128).
     */
    public static void loadThumbnail(SimpleDraweeView view, String url, ImageRequest.CacheChoice cacheChoice) {
        FrescoHelper.loadDefault(view, url, cacheChoice);
    }

    /**
     * Loads url into the view and plays it when animated.
     */
    public static void loadAndPlay(SimpleDraweeView view, String url, ImageRequest.CacheChoice cacheChoice) {
        FrescoHelper.loadAutoPlay(view, url, cacheChoice);
    }
}
