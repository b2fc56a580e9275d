package com.galleza.lovepiggy;

/**
 * Listener of one accompaniment download (AccoDownload), by track id.
 */
public interface ViewPropertyAnimatorCompatSet {

    /** The download started. */
    void cancel(int trackId);

    /** Progress, 0 to 100. */
    void INotificationSideChannel(int trackId, int progress);

    /** The file is complete. */
    void INotificationSideChannel(int trackId);

    /** The download failed with code (-2 for an exception) and its message. */
    void GiftWishUploadImageAdapter(int trackId, int code, String message, int progress);
}
