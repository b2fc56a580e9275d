/*
 * Handles the gift wall's bottom-bar actions by calling back into GiftWallView. Sending a gift
 * branches on the gift's type and passes a mode number to GiftWallView.sendGift. Recharge, balance
 * and more clicks go straight to the builder's callback and do nothing when it is absent. The
 * number button opens the number picker and switches the bar's number icon on.
 */
package com.cyvozo.gift.giftwall.delegate

import com.galleza.lovepiggy.DisplayHelper
import com.cyvozo.gift.R
import com.cyvozo.gift.giftwall.bottom.BottomView
import com.cyvozo.gift.giftwall.bottom.SelectNumView
import com.cyvozo.gift.giftwall.delegate.model.GiftModel

/**
 * [GiftWallView]中实现响应底部操作的[BottomView.OnBottomActionListener]实现类
 */
class GiftWallViewBottomListener internal constructor(private val giftWallView: GiftWallView) :
    BottomView.OnBottomActionListener {
    override fun onSendGift(giftModel: GiftModel?) {
        giftModel ?: return
        //未设置回调时不处理
        giftWallView.builder?.callback ?: return
        // Only types 0, 2 and 5 fall through to the callback notification below; every other
        // branch returns early.
        when (giftModel.type) {
            0, 2, 5 -> giftWallView.sendGift(
                giftModel, 0
            )
            1 -> {
                // A bundle of 1 or less (e.g. 0 or 1) sends with mode 1; a bundle of 2 or more
                // sends with mode 0.
                giftWallView.sendGift(giftModel, if (giftModel.bundle <= 1) 1 else 0)
                return
            }
            3 -> {
                giftWallView.sendGift(giftModel, 0)
                return
            }
            4 -> {
                // Type 4 sends nothing; it only shows the extra's display, and it does nothing
                // when extra is null.
                giftModel.extra?.also {
                    DisplayHelper.getInstance().show(it.display)
                }
                return
            }
            else -> {
                giftWallView.sendGift(giftModel, 0)
                return
            }
        }
        // Reached only after types 0, 2 and 5.
        giftWallView.builder?.callback?.onSendGift(0, giftModel)
    }

    override fun onRechargeClick() {
        giftWallView.builder?.callback?.onRecharge()
    }

    override fun onBalanceClick() {
        giftWallView.builder?.callback?.onBalance()
    }

    override fun onMoreClick() {
        giftWallView.builder?.callback?.onMore()
    }

    override fun onSelectNumClick() {
        giftWallView.findViewById<SelectNumView>(R.id.giftWallSelectNumView).show()
        // The icon is switched back off by GiftWallViewNumListener after a pick or a dismiss.
        giftWallView.findViewById<BottomView>(R.id.giftWallBottomView)?.setNumIcon(true)
    }
}
