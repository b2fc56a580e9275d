/*
 * Opens the tip's jump link when the tip area is clicked, and then refreshes the tip.
 */
package com.cyvozo.gift.giftwall.delegate

import android.view.View
import com.galleza.lovepiggy.JumpRouter

internal class GiftWallViewJumpClickListener(private val giftWallView: GiftWallView) : View.OnClickListener {
    override fun onClick(v: View?) {
        giftWallView.run {
            tipConfig?.also { model ->
                setTipId(model.id.toString())
                model.giftTipConfigInfoModel?.jumpUrl.also {
                    // Null or empty URLs open nothing and skip the refresh.
                    if(!it.isNullOrEmpty()) {
                        JumpRouter.jump(context, it, "")
                        refreshTip()
                    }
                }
            }
        }

    }
}
