/*
 * Bottom sheet showing a fixed title and explanation taken from string resources; it takes no
 * arguments, so callers only construct it and call show.
 */
package com.quavatro.cyvozo.business.room.wish.view

import android.content.Context
import android.widget.TextView

import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.quavatro.cyvozo.R
import kotlinx.android.synthetic.main.dialog_gift_wish_explain.*

class GiftWishExplainDialog(context: Context) : IkBottomSheetDialog(context) {

    init {
        setContentView(R.layout.dialog_gift_wish_explain)
        tvTitle.setText(R.string.gift_wish_explain_title)
        tvExplain.setText(R.string.gift_wish_explain)
    }
}
