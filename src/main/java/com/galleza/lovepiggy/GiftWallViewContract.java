package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.GiftWallDelegate;

/**
 * The gift wall under the name com.cyvozo.gift.giftwall.delegate.GiftWallView uses; all its
 * members are those of GiftWallControl.
 */
public interface GiftWallViewContract extends GiftWallControl {

    @Override
    GiftWallViewContract setup(GiftWallDelegate.Builder builder);
}
