/*
 * Applies a backpack item choice to the gift wall, but only while the wall's current tab is -100.
 * The item is marked in the backpack container. Its gift is then set on the bottom bar and the
 * combo send view.
 */
package com.cyvozo.gift.giftwall.delegate

import com.galleza.lovepiggy.PackersSelectListener
import com.cyvozo.gift.R
import com.cyvozo.gift.giftwall.bottom.BottomView
import com.cyvozo.gift.giftwall.bottom.ContinueSendView
import com.cyvozo.gift.giftwall.delegate.model.PackersModel
import com.cyvozo.gift.giftwall.slider.packers.GiftWallSliderPackersView

/**
 * [GiftWallView]中实现[PackersSelectListener]接口的类, 响应背包礼物的选择
 */
class GiftWallViewPackersListener internal constructor(private val giftWallView: GiftWallView) :
    PackersSelectListener {
    override fun onPackerSelected(model: PackersModel?) {
        model?.takeIf {
            // A null model, or any other tab, makes the whole selection a no-op.
            giftWallView.currentTab == -100
        }?.also {
            // findViewById here has no null check; the two calls below tolerate a missing view.
            giftWallView.findViewById<GiftWallSliderPackersView>(R.id.giftWallPackerContainer)
                .selectPacker(it)
            giftWallView.findViewById<BottomView>(R.id.giftWallBottomView)
                ?.setPackerGift(it.giftModel)
            giftWallView.findViewById<ContinueSendView>(R.id.giftWallContinueSendView)
                ?.setGift(it.giftModel, true)
        }
    }
}
