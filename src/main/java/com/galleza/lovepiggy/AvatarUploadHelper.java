/*
 * Checks that the picked file exists before passing it to UploadClient.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.network.ConfigUrl;

import java.io.File;

/**
 * Uploads a picked avatar image to the image upload service (ConfigUrl.IMAGE_UPLOAD).
 */
public final class AvatarUploadHelper {

    private AvatarUploadHelper() {
    }

    public static void upload(String path, UploadClient.Callback callback) {
        File file = new File(path);
        if (!file.exists()) {
            // A missing file fails at once through the callback, with 0, a null and a
            // FileNotFoundException, and no request is made.
            callback.onFailure(0, null, new java.io.FileNotFoundException(path));
            return;
        }
        UploadClient.upload(ConfigUrl.IMAGE_UPLOAD.getUrl(), file, callback);
    }
}
