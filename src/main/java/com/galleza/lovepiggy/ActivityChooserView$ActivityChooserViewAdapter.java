package com.galleza.lovepiggy;

import android.graphics.Bitmap;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Image loading into SimpleDraweeViews and bitmap fetching, under the name the profile, album,
 * chat and room code use. Each method hands on to {@link FrescoHelper}, which skips a request
 * when the view already shows that url.
 */
public class ActivityChooserView$ActivityChooserViewAdapter {

    /**
     * Receives a fetched bitmap (null on failure) with the id it was requested under; runs on the
     * UI thread.
     */
    public interface cancel {
        void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int id, Bitmap bitmap);
    }

    /**
     * Loads url into the view at its full size.
     */
    public static void GiftWishUploadImageAdapter(SimpleDraweeView view, String url, ImageRequest.CacheChoice cacheChoice) {
        FrescoHelper.loadSimple(view, url, cacheChoice);
    }

    /**
     * Loads url into the view, decoded at width x height.
     */
    public static void GiftWishUploadImageAdapter(SimpleDraweeView view, String url, int width, int height, ImageRequest.CacheChoice cacheChoice) {
        FrescoHelper.loadResizedWH(view, url, cacheChoice, width, height);
    }

    /**
     * Fetches url as a bitmap, resized when width and height are both positive, and hands it to
     * callback with id.
     */
    public static void GiftWishUploadImageAdapter(int id, String url, int width, int height, final cancel callback) {
        FrescoHelper.fetchBitmap(id, url, width, height, new FrescoHelper.BitmapCallback() {
            @Override
            public void onBitmap(int requestCode, Bitmap bitmap) {
                callback.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(requestCode, bitmap);
            }
        });
    }

    /**
     * Loads url into the view, decoded at most size x size.
     */
    public static void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(SimpleDraweeView view, String url, ImageRequest.CacheChoice cacheChoice, int size) {
        FrescoHelper.loadResized(view, url, cacheChoice, size);
    }

    /**
     * Shows a drawable resource; an animated one plays when play is true.
     */
    public static void cancel(SimpleDraweeView view, int resId, boolean play) {
        FrescoHelper.loadResourceWithAutoPlay(view, resId, play);
    }

    /**
     * Loads url into the view; an animated image plays when play is true.
     */
    public static void cancel(SimpleDraweeView view, String url, ImageRequest.CacheChoice cacheChoice, boolean play) {
        FrescoHelper.loadWithAutoPlay(view, url, cacheChoice, play);
    }

    /**
     * Loads url into the view as a thumbnail (decoded at most 128 x 128).
     */
    public static void cancelAll(SimpleDraweeView view, String url, ImageRequest.CacheChoice cacheChoice) {
        FrescoHelper.loadDefault(view, url, cacheChoice);
    }

    /**
     * Loads url into the view and plays it when animated.
     */
    public static void INotificationSideChannel(SimpleDraweeView view, String url, ImageRequest.CacheChoice cacheChoice) {
        FrescoHelper.loadAutoPlay(view, url, cacheChoice);
    }
}
