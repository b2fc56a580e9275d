/*
 * Receives a gift wall's gift taps, with their selection state, and its page visibility changes.
 */
package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;

public interface ScoreWallListener {

    void onGiftClicked(GiftModel model, boolean selected);

    void onPageEntryVisibility(int position, int visibility);

}
