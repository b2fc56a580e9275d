package com.galleza.lovepiggy;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Drawable resources and bitmap fetching under the name the album and profile views use; hands
 * on to {@link DraweeImageLoader}.
 */
public class ImageHelper {

    /**
     * Receives a fetched bitmap (null on failure) with the id it was requested under.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(int id, Bitmap bitmap);
    }

    /** Shows a drawable resource; an animated one plays when play is true. */
    public static void setImageRes(SimpleDraweeView view, int resId, boolean play) {
        DraweeImageLoader.loadWithAutoPlay(view, resId, play);
    }

    /** Same as {@link #setImageRes}. */
    public static void setPlaceholder(SimpleDraweeView view, int resId, boolean play) {
        setImageRes(view, resId, play);
    }

    /** Fetches url as a bitmap, resized when width and height are both positive; an empty url (no image) fetches nothing. */
    public static void loadBitmap(int id, String url, int width, int height, final BitmapCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DraweeImageLoader.fetchBitmap(id, url, width, height,
                callback::onBitmapLoaded);
    }
}
