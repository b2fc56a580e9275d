package com.galleza.lovepiggy;

import com.cyvozo.gift.spine.model.SpineHintModel;

/**
 * The sender bar of a big gift: show (INotificationSideChannel) the sender's name (cancel) and the
 * count (cancelAll), or end it; a hint (GiftWishUploadImageAdapter) shown instead when its isShow is
 * 1. Posted on the app's event bus.
 */
public class getRccStateFromState {
    public boolean INotificationSideChannel;
    public String cancel;
    public String cancelAll;
    public SpineHintModel GiftWishUploadImageAdapter;
}
