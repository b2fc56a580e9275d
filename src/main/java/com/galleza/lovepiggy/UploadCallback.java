package com.galleza.lovepiggy;

/**
 * Hears a file upload: its progress, then success or failure.
 */
public interface UploadCallback {

    void onProgress(UploadProgress progress);

    void onSuccess(UploadResult result);

    void onFailure(UploadProgress progress, String msg, Exception exception);
}
