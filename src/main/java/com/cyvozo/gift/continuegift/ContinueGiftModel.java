package com.cyvozo.gift.continuegift;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.resource.GiftResourceModel;

/** One queued step of a combo-gift animation: the gift, its resource and the combo count. */
public class ContinueGiftModel {
    public GiftModel giftModel;

    public GiftResourceModel giftResourceModel;

    public int seq;
}
