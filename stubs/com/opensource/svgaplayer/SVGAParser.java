// Stand-in for the SVGA player's parser (the SVGA player is not served by any registry). The player
// is a renderer and is not rebuilt here: every load reports failure through its callback on the
// main thread, and input streams are closed when the caller asks for it.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** The second callback shape the app uses: a completion and an error call. */
    public interface cancel {
        void GiftWishUploadImageAdapter(SVGAVideoEntity videoItem);

        void INotificationSideChannel();
    }

    /** The parser's shared settings (its companion): the executor that parsing runs on. */
    public static final class GiftWishUploadImageAdapter {
        private volatile java.util.concurrent.ThreadPoolExecutor threadPoolExecutor;

        /** Sets the executor that parsing runs on. */
        public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(java.util.concurrent.ThreadPoolExecutor executor) {
            this.threadPoolExecutor = executor;
        }

        public java.util.concurrent.ThreadPoolExecutor getThreadPoolExecutor() {
            return threadPoolExecutor;
        }
    }

    public static final GiftWishUploadImageAdapter GiftWishUploadImageAdapter = new GiftWishUploadImageAdapter();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    /** Loads an asset by name. */
    public void parse(String assetName, ParseCompletion callback) {
        fail(callback);
    }

    public void decodeFromAssets(String assetName, ParseCompletion callback) {
        fail(callback);
    }

    public void decodeFromInputStream(InputStream input, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        if (closeInputStream) {
            close(input);
        }
        fail(callback);
    }

    /** Loads from a stream, closing it when closeInputStream is set. */
    public void cancelAll(InputStream input, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        if (closeInputStream) {
            close(input);
        }
        fail(callback);
    }

    /** Loads from a stream, closing it when closeInputStream is set. */
    public void cancelAll(InputStream input, String cacheKey, cancel callback, boolean closeInputStream) {
        if (closeInputStream) {
            close(input);
        }
        fail(callback);
    }

    /** Loads an asset by path. */
    public void INotificationSideChannel(String path, cancel callback) {
        fail(callback);
    }

    /** Loads an asset by name. */
    public void GiftWishUploadImageAdapter(String assetName, cancel callback) {
        fail(callback);
    }

    /** Loads from a URL. */
    public void GiftWishUploadImageAdapter(URL url, cancel callback) {
        fail(callback);
    }

    /** Loads from a URL. */
    public void cancelAll(URL url, ParseCompletion callback) {
        fail(callback);
    }

    /** Loads from a URL. */
    public void cancelAll(URL url, cancel callback) {
        fail(callback);
    }

    private void fail(final ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }

    private void fail(final cancel callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.INotificationSideChannel();
            }
        });
    }

    private static void close(InputStream input) {
        if (input == null) {
            return;
        }
        try {
            input.close();
        } catch (IOException ignored) {
            // Nothing more can be done with a stream that fails to close.
        }
    }
}
