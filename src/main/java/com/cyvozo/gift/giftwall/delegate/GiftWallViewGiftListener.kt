/*
 * Applies a gift picked in the list across the gift wall. It records the id and combo flag on
 * GiftWallView. It then pushes the selection to the current page, the bottom bar and the combo
 * send view. Finally it loads the matching gift detail from the data manager.
 */
package com.cyvozo.gift.giftwall.delegate

import com.galleza.lovepiggy.IndicatorVisibilityListener
import com.cyvozo.gift.R
import com.cyvozo.gift.giftwall.bottom.BottomView
import com.cyvozo.gift.giftwall.bottom.ContinueSendView
import com.cyvozo.gift.giftwall.delegate.model.GiftModel
import com.cyvozo.gift.giftwall.slider.gift.GiftWallSliderContainerView
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager

/**
 * [GiftWallView]中展示礼物列表的[IndicatorVisibilityListener]实现
 */
class GiftWallViewGiftListener internal constructor(private val giftWallView: GiftWallView) :
    IndicatorVisibilityListener {
    override fun onGiftSelected(giftModel: GiftModel?, showCombo: Boolean) {
        giftModel ?: return

        giftWallView.run {
            // These fields are stored first so that later reads of the wall's state see the new
            // gift.
            selectedGiftId = giftModel.id
            this.showCombo = showCombo
            val viewPager = findViewById<InkeViewPager>(R.id.giftWallViewPager)
            // pages must already be set, or the !! throws; if no page carries the tag for
            // currentTab, that page update is skipped.
            viewPager.findViewWithTag<GiftWallSliderContainerView>(
                pages!!.getPageTag(currentTab)
            )?.selectGift(giftModel, showCombo)

            // The bar gets numListener, so number picks from it reach the wall's own listener.
            findViewById<BottomView>(R.id.giftWallBottomView)?.setGift(giftModel, showCombo, numListener)
            findViewById<ContinueSendView>(R.id.giftWallContinueSendView)?.setGift(giftModel, showCombo)

            // The detail is looked up by currentKey, not by the gift id, so currentKey must point
            // at the right entry.
            selectGiftDetail = dataManager?.getGiftDetail(currentKey)
        }
    }

    override fun onPageSelected(position: Int, oldPosition: Int) {
    }
}
