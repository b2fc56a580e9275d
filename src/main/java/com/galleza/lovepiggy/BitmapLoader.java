package com.galleza.lovepiggy;

import android.graphics.Bitmap;

/**
 * Bitmap loading under the name the chat-skin, notice and share code use; BitmapUtils does the
 * loading (through the image pipeline, or the file cache when a size is given).
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /** Hears the loaded bitmap; it is null when loading failed or the url was empty. */
    public interface Callback {
        void onBitmapLoaded(Bitmap bitmap, String path);
    }

    public static void loadBitmap(String url, final Callback callback) {
        BitmapUtils.loadBitmap(url, wrap(callback));
    }

    public static void load(String url, Callback callback) {
        loadBitmap(url, callback);
    }

    public static void load(String url, int width, int height, Callback callback) {
        BitmapUtils.loadBitmap(url, width, height, wrap(callback));
    }

    /** id names the request only; the bitmap is loaded as load(url, width, height) loads it. */
    public static void loadBitmap(int id, String url, int width, int height, Callback callback) {
        load(url, width, height, callback);
    }

    public static boolean isValidBitmap(Bitmap bitmap) {
        return BitmapUtils.isBitmapValid(bitmap);
    }

    public static boolean isUsable(Bitmap bitmap) {
        return BitmapUtils.isUsable(bitmap);
    }

    /**
     * A copy of a loaded bitmap for keeping in a view or span: the loader's bitmap may be recycled
     * once its request is released. Returns the bitmap itself when it can't be copied.
     */
    public static Bitmap prepare(Bitmap bitmap) {
        if (!isUsable(bitmap)) {
            return bitmap;
        }
        Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        return copy != null ? copy : bitmap;
    }

    private static BitmapUtils.Callback wrap(final Callback callback) {
        return new BitmapUtils.Callback() {
            @Override
            public void onResult(Bitmap bitmap, String url) {
                if (callback != null) {
                    callback.onBitmapLoaded(bitmap, url);
                }
            }
        };
    }
}
