package com.galleza.lovepiggy;

import android.view.View;

import com.cyvozo.gift.giftwall.delegate.GiftWallDelegate;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;

/**
 * What a room screen drives on its gift wall: set it up from a GiftWallDelegate.Builder, show and
 * hide it, pass data to it (the GiftWallDataListener setters) and follow its life.
 * GiftWallViewContract and GiftWallView are this same wall under the names its two views use.
 */
public interface GiftWallControl extends GiftWallDataListener {

    /** Configures the wall and returns it, so that onCreate can follow. */
    GiftWallControl setup(GiftWallDelegate.Builder builder);

    void showGiftWall();

    void showGiftWallWithoutAnim();

    void dismissGiftWall(boolean anim);

    boolean isShowing();

    void removeTopSelectView();

    void notifyTopSelectView();

    void addTopSelectView(View view);

    void setIsShowFirstChargeView(boolean show);

    /** Called after a gift went out; a single gift of the combo type starts the combo button. */
    void handleContinueSendViewBySendGift(GiftModel gift);

    /** Selects a gift by id on the tab with the given id (0: the gift tab). */
    void setSelectedGift(int giftId, int tabId);

    void onCreate();

    void onDestroy();
}
