/*
 * Handles the number picker. A picked number is written to the bottom bar, the bar's number icon
 * is switched off and the picker is hidden. A dismiss only switches the icon off.
 */
package com.cyvozo.gift.giftwall.delegate

import com.cyvozo.gift.R
import com.cyvozo.gift.giftwall.bottom.BottomView
import com.cyvozo.gift.giftwall.bottom.SelectNumView

/**
 * [GiftWallView]中监听[SelectNumView]中选项变化的类
 */
class GiftWallViewNumListener internal constructor(private val giftWallView: GiftWallView) :
    SelectNumView.OnNumSelectListener {
    override fun onNumSelected(num: String?) {
        giftWallView.run {
            findViewById<BottomView>(R.id.giftWallBottomView).also {
                // A null num is passed through to the bar unchanged.
                it.setNum(num)
                it.setNumIcon(false)
            }
            findViewById<SelectNumView>(R.id.giftWallSelectNumView).hide()
        }
    }

    /**
     * The picker was closed without a pick, so the current number is left unchanged.
     */
    override fun onDismiss() {
        giftWallView.findViewById<BottomView>(R.id.giftWallBottomView).setNumIcon(false)
    }
}
