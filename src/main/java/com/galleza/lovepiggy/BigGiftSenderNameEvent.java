package com.galleza.lovepiggy;

import com.cyvozo.gift.spine.model.SpineHintModel;

/**
 * The sender bar of a big gift: show (show) the sender's name (senderName) and the
 * count (senderExtra), or end it; a hint (hint) shown instead when its isShow is
 * 1. Posted on the app's event bus.
 */
public class BigGiftSenderNameEvent {
    public boolean show;
    public String senderName;
    public String senderExtra;
    public SpineHintModel hint;
}
