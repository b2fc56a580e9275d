package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;

/**
 * Listener of the gift pages: a gift chosen or cleared, the page moved, and whether the page
 * indicator of a page should show. Only onGiftSelected must be implemented.
 */
public interface IndicatorVisibilityListener {

    /** A gift was selected or deselected; manual is true when the user tapped it. */
    void onGiftSelected(GiftModel gift, boolean manual);

    /** The pager moved to page of pageSize pages. */
    default void onPositionChanged(int page, int pageSize) {
    }

    default void onPageScrolled(int position, int positionOffsetPixels) {
    }

    /** The indicator of the page at position is to show (View.VISIBLE) or hide (View.GONE). */
    default void onVisibilityChanged(int position, int visibility) {
    }

    /** Same as onVisibilityChanged. */
    default void setVisibility(int position, int visibility) {
        onVisibilityChanged(position, visibility);
    }
}
