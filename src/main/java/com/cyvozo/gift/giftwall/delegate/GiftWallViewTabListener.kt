/*
 * Passes tab switches from the tab bar to GiftWallView.
 */
package com.cyvozo.gift.giftwall.delegate

import com.quavatro.cyvozo.common.widget.ViewPagerTabs

internal class GiftWallViewTabListener(private val giftWallView: GiftWallView) :
    ViewPagerTabs.OnTabSelectListener {
    override fun onTabSelected(
        position: Int,
        oldPosition: Int,
        code: Int
    ) {
        // Only the new position is passed on; oldPosition and code are dropped.
        giftWallView.onTabSelected(position)
    }
}
