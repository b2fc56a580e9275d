/*
 * Shows a one-button dialog with a styled tip message and up to two example images taken from a
 * ChargeHintSwitchModel. The constructor inflates the layout and makes the submit button dismiss
 * the dialog. bind shows the dialog first and then fills it through setHintContent. The message is
 * built by appending each hint segment and giving it its own color span, and image URLs at
 * positions 0 and 1 go into the two image views.
 */
package com.quavatro.cyvozo.business.commercial.gain.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.CommonUtil
import com.galleza.lovepiggy.loadImage
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog
import com.quavatro.cyvozo.business.audio.club.model.ChargeHintSwitchModel

class SecurityChargeTipDialog : CommonDialog {

    constructor(context: Context) : super(context) {
        setContentView(R.layout.dialog_charge_security_tip)
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener { CommonUtil.dismissDialog(this) }
    }

    fun bind(model: ChargeHintSwitchModel) {
        show()
        setHintContent(model)
    }

    fun setHintContent(model: ChargeHintSwitchModel) {
        val message = SpannableStringBuilder()
        val textAllList = model.run { hintModel?.hintStringArray }
            ?.takeIf { it.isNotEmpty() }.orEmpty()

        // start is the offset where the current segment begins, so segments "ab" and "cde" get
        // spans covering [0,2) and [2,5); a null item adds no text and gets an empty span at
        // start.
        var start = 0
        for (item in textAllList) {
            val text = item?.c ?: ""
            message.append(text)

            val end = start + (item?.c?.length ?: 0)
            // A missing color falls back to #333333, and a string Color.parseColor cannot read
            // throws IllegalArgumentException.
            val color = ForegroundColorSpan(Color.parseColor(item?.color ?: "#333333"))
            // Only the exact string #FF0000 also gets bold; other spellings of the same red stay
            // at regular weight.
            if (item?.color == "#FF0000") {
                message.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            message.setSpan(color, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = end
        }

        findViewById<TextView>(R.id.tvTip).text = message

        model.hintModel?.hintImageUrls?.forEachIndexed { index, url ->

            if ((index != 0 && index != 1) || url.isNullOrEmpty()) {
                return@forEachIndexed
            }

            val imgView = findViewById<SimpleDraweeView>(if (index == 0) R.id.ivCase1 else R.id.ivCase2)

            imgView.loadImage(url, ImageRequest.CacheChoice.DEFAULT)
        }
    }
}
