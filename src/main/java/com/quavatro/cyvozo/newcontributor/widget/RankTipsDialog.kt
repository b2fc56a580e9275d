/*
 * Shows a fixed-size dialog that explains the gift rank, built from one string resource.
 * Construction first sets the layout and the confirm button. It then recolors three title phrases
 * found inside the explanation text and appends a heart image at the end.
 */
package com.quavatro.cyvozo.newcontributor.widget

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.galleza.lovepiggy.DisplayUtils
import com.galleza.lovepiggy.VerticalImageSpan
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog

class RankTipsDialog(context: Context) : CommonDialog(context) {
    /**
     * Declared above the init block, so it is already built when fillContent runs during
     * construction.
     */
    private val contentText: SpannableStringBuilder = SpannableStringBuilder(context.getText(R.string.gift_rank_explain_content))
    /**
     * 配置dialog
     */
    override fun initDialogAttrs(context: Context?) {
        super.initDialogAttrs(context)
        // The dialog is 280 by 368 dp, converted to pixels.
        window!!.attributes.width = DisplayUtils.dp2px(280f)
        window!!.attributes.height = DisplayUtils.dp2px(368f)
    }

    private fun setupViews() {
        setContentView(R.layout.dialog_rank_tips)
        val mConfirm = findViewById<TextView>(R.id.tvConfirm)
        mConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    /**
     * setupViews must run first, because fillContent looks up tvContent inside the layout that
     * setupViews sets.
     */
    init {
        setupViews()
        fillContent()
    }

    private fun fillContent() {
        val loveRankTitle = context.getString(R.string.love_rank_title)
        val charmRankTitle = context.getString(R.string.charm_rank_title)
        val diamondContent = context.getString(R.string.diamond_title)

        // Each title must occur in the explanation text, because its index is used directly as a
        // span start. The span end adds the length of the same title that was searched for.
        val loveTitleStart = contentText.indexOf(loveRankTitle)
        val charmTitleStart = contentText.indexOf(diamondContent)
        val diamondTitleStart = contentText.indexOf(charmRankTitle)

        val descColor = ContextCompat.getColor(context, R.color.black_33)

        // The placeholder text is fully covered by an image span, so the heart drawable is drawn
        // in its place.
        val loveStr = SpannableString("[爱心]")
        loveStr.setSpan(VerticalImageSpan(context, R.drawable.make_friend_link_heart_red, 2
        ), 0, loveStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        with(contentText) {
            setSpan(ForegroundColorSpan(descColor), loveTitleStart, loveTitleStart + loveRankTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(descColor), diamondTitleStart, diamondTitleStart + charmRankTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(descColor), charmTitleStart, charmTitleStart + diamondContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The heart is placed after the last character of the explanation.
            append(loveStr)
        }
        findViewById<TextView>(R.id.tvContent).text = contentText
    }
}
