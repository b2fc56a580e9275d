/*
 * Click handler that hides the gift wall on every click, whichever view was clicked.
 */
package com.cyvozo.gift.giftwall.delegate

import android.view.View

internal class GiftWallViewClickListener(private val giftWallView: GiftWallView) : View.OnClickListener {
    override fun onClick(v: View?) {
        giftWallView.hideGiftWall()
    }
}
