package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.GiftWallDelegate;

/**
 * The gift wall under the name GiftWallDelegate uses; all its members are those of
 * GiftWallControl.
 */
public interface GiftWallView extends GiftWallControl {

    @Override
    GiftWallView setup(GiftWallDelegate.Builder builder);
}
