package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;

/**
 * Told when a score gift is tapped on the gift wall's score slider (onScoreSelected with the gift
 * and its new state) and when the slider's page changes.
 */
public interface ScoreSelectListener extends ScoreWallListener {

    void onScoreSelected(GiftModel gift, boolean isValid);

    void onScorePageScrolled(int position, int positionOffsetPixels);

    @Override
    default void onGiftClicked(GiftModel model, boolean selected) {
        onScoreSelected(model, selected);
    }

    @Override
    default void onPageEntryVisibility(int position, int visibility) {
        onScorePageScrolled(position, visibility);
    }
}
