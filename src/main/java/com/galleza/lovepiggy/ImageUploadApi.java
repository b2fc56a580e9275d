/*
 * Declares the upload request contract, whose setters and reset() return the request so calls can
 * be chained.
 */
package com.galleza.lovepiggy;

public interface ImageUploadApi {
    interface UploadRequest {
        /**
         * Adds no members to BaseCallback; it only names the upload callback type.
         */
        interface UploadCallback extends BaseCallback {

        }

        UploadRequest setLimit(int limit);

        UploadRequest setRatio(float ratio);

        UploadRequest setCommand(UploadCommand command);

        UploadRequest setEnabled(boolean enabled);

        boolean isEnabled();

        UploadRequest reset();

        void clear();

        void commit();

        void release();

        UploadRequest build();

        UploadRequest setObserver(UploadObserver uploadCallback);
    }
}
