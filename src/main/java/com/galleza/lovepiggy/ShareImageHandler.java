package com.galleza.lovepiggy;

/**
 * Fetches an image that is about to be shared into a local file (the share SDKs take file paths),
 * and reports through a listener.
 */
public interface ShareImageHandler {

    void saveImage(String url, String fileDir, Listener listener);

    interface Listener {

        /** A download started (not called when the file was already cached). */
        void onStart();

        void onSuccess(String filePath);

        void onFail(String url);
    }
}
