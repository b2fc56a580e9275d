package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqContinueGiftEndParam;

/**
 * What a gift wall built with GiftWallDelegate.Builder.callback (for example the chat's gift
 * panel) reports to its owner. The notifications default to doing nothing, so an owner overrides
 * those it follows.
 */
public interface GiftWallCallback {

    /**
     * A gift is to be sent with this request. An owner that does not send it itself (the chat
     * page) hears of it as a gift sent.
     */
    default void sendGift(GiftSendRequest request) {
        onGiftSendStart();
        onGiftSent(GiftSendInfo.from(request));
    }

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

    /** The gift list of the wall changed. */
    default void onGiftUpdate(GiftUpdateEvent event) {
    }

    /** A gift send is starting (the chat's gift view, before onGiftSent). */
    default void onGiftSendStart() {
    }

    /** A gift was sent from the wall; the chat page turns it into a gift message. */
    default void onGiftSent(GiftSendInfo info) {
    }

    default void onGiftWallVisibilityChanged(boolean visible) {
    }

    default void onGiftWallHidden() {
    }

    /** The wall's charge button was pressed. */
    default void onChargeClick() {
    }

    /** The wall's account (balance) entry was pressed. */
    default void onAccountClick() {
    }
}
