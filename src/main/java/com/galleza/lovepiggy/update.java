package com.galleza.lovepiggy;

/**
 * The big-gift player under the names its container implements; the names of
 * {@link SpineGiftController} hand on to them.
 */
public interface update extends SpineGiftController {
    /** Builds the players for a kind of room. */
    update cancelAll(int roomKind);

    /** Hides (and resets) the players, or shows them again. */
    update INotificationSideChannel(boolean hidden);

    /** Stops what plays. */
    void INotificationSideChannel$Default();

    /** Ends every play at once. */
    void cancelAll();

    /** Starts listening for gifts to play. */
    void INotificationSideChannel();

    void cancel();

    void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();

    void GiftWishUploadImageAdapter();

    @Override
    default void init() {
        INotificationSideChannel();
    }

    @Override
    default void setSourceType(int roomKind) {
        cancelAll(roomKind);
    }

    @Override
    default void stop() {
        INotificationSideChannel$Default();
    }

    @Override
    default void setHidden(boolean hidden) {
        INotificationSideChannel(hidden);
    }

    @Override
    default void resume() {
        cancel();
    }

    @Override
    default void pause() {
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
    }

    @Override
    default void destroy() {
        GiftWishUploadImageAdapter();
    }
}
