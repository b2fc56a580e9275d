/*
 * Vertical header that inflates a common banner layout and can add one extra view below it. It
 * reports a total height made of a fixed 188dp plus that view's reward height.
 */
package com.quavatro.cyvozo.user.recall.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.galleza.lovepiggy.DensityUtils
import com.quavatro.cyvozo.R

class RecallCommonHeaderView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle:Int = 0)
    :LinearLayout(context, attributeSet, defStyle) {

    private var secondView: View? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_recall_common_head, this)

    }

    /**
     * Records the view for getTotalHeight without adding it to the layout, unlike addSecondView.
     */
    fun setSecondView(view: View?){
        this.secondView = view
    }

    fun setBannerBg(resId:Int) {
        findViewById<ImageView>(R.id.ivBg).setImageResource(resId)
    }

    fun addSecondView(view: View?) {
        if (view == null) {
            return
        }
        this.secondView = view
        addView(view)
    }

    fun getTotalHeight():Int {
        // Only a RecallGiftHeadView adds height; a RECALL_REWARD_TYPE gift head gives 188 + 159 =
        // 347dp in pixels, and any other second view adds 0.
        return DensityUtils.dpToPx(188f).toInt() + ((secondView as? RecallGiftHeadView)?.rewardHeight() ?: 0)
    }

    companion object
}
