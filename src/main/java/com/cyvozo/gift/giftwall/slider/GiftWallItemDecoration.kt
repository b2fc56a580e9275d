/*
 * Adds an item decoration to the gift wall list that, as written, only applies RecyclerView's
 * default offsets.
 */
package com.cyvozo.gift.giftwall.slider

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GiftWallItemDecoration: RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The base implementation sets every side of outRect to zero, so items get no extra
        // spacing.
        super.getItemOffsets(outRect, view, parent, state)

    }
}
