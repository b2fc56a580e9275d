package com.galleza.lovepiggy;

/**
 * The room's full-screen gift player (spine, SVGA and video gifts) as the room screen drives it
 * through its life.
 */
public interface update {

    /** Builds the player's views for the kind of room (1 is an audio room). */
    update cancelAll(int roomKind);

    /** Hides the player (true, dropping what plays) or shows it again (false). */
    update INotificationSideChannel(boolean hidden);

    /** Stops what plays. */
    void INotificationSideChannel$Default();

    /** Clears what is shown. */
    void cancelAll();

    /** Moves the sender's banner to the given distance from the top. */
    void setSpineSenderViewPosition(int offset);

    /** Starts listening for gifts. */
    void INotificationSideChannel();

    /** Resumes playing. */
    void cancel();

    /** Pauses playing. */
    void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();

    /** Stops listening and releases the players. */
    void GiftWishUploadImageAdapter();
}
