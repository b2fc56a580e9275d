package com.galleza.lovepiggy;

/**
 * The big-gift player (spine, SVGA and video gifts) of a room page: started once (init) for a kind
 * of room (setSourceType), stopped, hidden and shown, and with its sender bar placed. The player's
 * own interface is {@link update}; these names hand on to it.
 */
public interface SpineGiftController extends SpineGiftLifecycle, update {
    /** Starts listening for gifts to play. */
    default void init() {
        INotificationSideChannel();
    }

    /** Builds the players for a kind of room. */
    default void setSourceType(int roomKind) {
        cancelAll(roomKind);
    }

    /** Stops what plays; nothing more plays until resume. */
    default void stop() {
        INotificationSideChannel$Default();
    }

    default void setHidden(boolean hidden) {
        INotificationSideChannel(hidden);
    }

    /** Clears what is shown. */
    default void clear() {
        cancelAll();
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
