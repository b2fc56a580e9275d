/*
 * Relays calls to whatever cancelAll() returns, after the constructor has passed its view to
 * cancel(view). Each method first checks that target for null and then does nothing. Several calls
 * go through GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(0.0F), whose return value
 * receives the follow-up call.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

public class fromQueueItem extends removeOnActiveChangeListener<fromBundle.cancel> implements fromBundle.GiftWishUploadImageAdapter {
    public fromQueueItem(fromBundle.cancel view) {
        cancel(view);
    }

    @Override
    public void cancel() {
        if (cancelAll() != null) {
            cancelAll().INotificationSideChannel$Default();
        }
    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        if (cancelAll() != null) {
            cancelAll().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(0.0F).INotificationSideChannel();
        }
    }

    /**
     * Passes the spine event through unchanged, logging before the call.
     */
    public void GiftWishUploadImageAdapter(final GiftModels.ScoreWallSizeInfo.SpineGiftEvent commandModel) {
        if (cancelAll() != null) {
            IKLog.d("playSpineAnimation getView() != null");
            cancelAll().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(commandModel);
        }
    }

    @Override
    public void GiftWishUploadImageAdapter() {
        if (cancelAll() != null) {
            cancelAll().INotificationSideChannel$Stub();
        }
    }

    public void cancelAll(final int indexOfFrame) {
        if (cancelAll() != null) {
            cancelAll().GiftWishUploadImageAdapter(indexOfFrame);
        }
    }

    public void asInterface() {
        if (cancelAll() != null) {
            // Sets a true flag on the result of the 0.0F call, then calls asBinder() on the same
            // target.
            cancelAll().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(0.0F).GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(true);
            cancelAll().asBinder();
        }
    }

    public void INotificationSideChannel$Stub() {
        if (cancelAll() != null) {
            cancelAll().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(0.0F).INotificationSideChannel().asInterface();
        }
    }

    /**
     * Without a target this reports false; otherwise it returns the target's own answer.
     */
    public boolean INotificationSideChannel$Default() {
        if (cancelAll() != null) {
            return cancelAll().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        }
        return false;
    }

    /**
     * Interface method implemented with no effect.
     */
    @Override
    public void INotificationSideChannel() {

    }
}
