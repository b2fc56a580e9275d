package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqContinueGiftEndParam;

/**
 * What a gift wall built with GiftWallDelegate.Builder.callback (for example the chat's gift
 * panel) reports to its owner. sendGift must be implemented; the notifications default to doing
 * nothing, so an owner overrides those it follows.
 */
public interface GiftWallCallback {

    /** A gift is to be sent with this request. */
    void sendGift(setSessionImpl request);

    /** A gift was tapped (requestCode 0 for the wall's own gifts). */
    default void onGiftSelected(int requestCode, GiftModel model) {
    }

    default void onSelectionChanged(boolean isSelected) {
    }

    /** A combo run of sends ended. */
    default void onContinueGiftEnd(ReqContinueGiftEndParam param) {
    }

    default void onGiftWallShown() {
    }

    default void onGiftWallClosed() {
    }

    /** The wall asks to be closed. */
    default void onDismiss() {
    }

    default void onCancel() {
    }

    /** The quantity button was pressed, released, or the press was cancelled. */
    default void onCountPressDown() {
    }

    default void onCountPressUp() {
    }

    default void onCountPressCancel() {
    }
}
