package com.galleza.lovepiggy;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmap helpers under the name the chat, seat, medal and share code use: validity check,
 * loading a bitmap from a url, scaling and square cropping. Each hands on to {@link BitmapUtils}.
 */
public class BitmapHelpers {

    /**
     * Receives a loaded bitmap (null when loading failed or the url was empty) and its url.
     */
    public interface BitmapLoadCallback {
        void onBitmapLoaded(Bitmap bitmap, String url);
    }

    /**
     * Whether the bitmap can be drawn: not null and not recycled.
     */
    public static boolean isBitmapValid(Bitmap bitmap) {
        return BitmapUtils.isBitmapValid(bitmap);
    }

    /**
     * Loads the image at url as a bitmap; the callback runs on the UI thread.
     */
    public static void loadBitmap(String url, final BitmapLoadCallback callback) {
        BitmapUtils.loadBitmap(url, new BitmapUtils.Callback() {
            @Override
            public void onResult(Bitmap bitmap, String imageUrl) {
                callback.onBitmapLoaded(bitmap, imageUrl);
            }
        });
    }

    /**
     * The bitmap scaled to width x height.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return BitmapUtils.scaleBitmap(bitmap, width, height);
    }

    /**
     * The bitmap cropped to a centred square.
     */
    public static Bitmap cropToSquare(Context context, Bitmap bitmap) {
        return BitmapUtils.cropToSquare(context, bitmap);
    }

    /**
     * A drawable resource decoded at width x height.
     */
    public static Bitmap decodeResource(Context context, int resId, int width, int height) {
        return BitmapUtils.decodeResourceToBitmap(context, resId, width, height);
    }
}
