/*
 * Gift header whose texts and height depend on a string view type. setViewType records the type
 * and sets the texts and height, rewardHeight reports a dp height for that type to
 * RecallCommonHeaderView, and setNum reveals the count row.
 */
package com.quavatro.cyvozo.user.recall.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.lovepiggy.DensityUtils
import com.galleza.lovepiggy.TypefaceManager
import com.quavatro.cyvozo.R

class RecallGiftHeadView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle:Int = 0)
    :LinearLayout(context, attributeSet, defStyle) {

    /**
     * Stays empty until setViewType receives one of the two known types, so rewardHeight returns 0
     * until then.
     */
    private var rewardType = ""

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_recall_gift_head, this)
        findViewById<TextView>(R.id.tvNum).typeface =
            TypefaceManager.getInstance().getTypeface(context.assets,"Komet_Pro_Heavy_Italic.otf")
    }

    fun setViewType(viewType: String) {
        if (viewType == "RECALL_REWARD_TYPE") {
            rewardType = "RECALL_REWARD_TYPE"
            findViewById<TextView>(R.id.tvTitleDes).text = context.getString(R.string.free_gift_title_des)
            findViewById<TextView>(R.id.tvDiamondDes).text = context.getString(R.string.free_gift_diamond_des)
            findViewById<TextView>(R.id.tvRemark).text = context.getString(R.string.free_gift_remark)
            findViewById<TextView>(R.id.tvNumDes).text = context.getString(R.string.recall_social_num_des)
            // Height changes only when layout params already exist, as after a parent assigns
            // them; assigning them back through the setter makes the new height take effect.
            layoutParams?.let { it.height = DensityUtils.dpToPxInt(95); layoutParams = it }
        } else if (viewType == "RETURN_REWARD_TYPE") {
            rewardType = "RETURN_REWARD_TYPE"
            findViewById<TextView>(R.id.tvTitleDes).text = context.getString(R.string.recall_gift_title_des)
            // The return variant hides the diamond and remark lines and uses a 43dp height instead
            // of 95dp.
            findViewById<TextView>(R.id.tvDiamondDes).visibility = View.GONE
            findViewById<TextView>(R.id.tvRemark).visibility = View.GONE
            findViewById<TextView>(R.id.tvNumDes).text = context.getString(R.string.recall_diamond_num_des)
            layoutParams?.let { it.height = DensityUtils.dpToPxInt(43); layoutParams = it }
        }
    }

    fun rewardHeight():Int {
        // Converted at call time, so the pixel value follows the current density; an unknown or
        // unset type yields 0.
        return when(rewardType) {
            "RECALL_REWARD_TYPE" -> DensityUtils.dpToPx(159f).toInt()
            "RETURN_REWARD_TYPE" -> DensityUtils.dpToPx(114f).toInt()
            else -> {
                0
            }
        }
    }

    fun setNum(num:Int) {
        // Makes the number row visible on every call before writing the count.
        findViewById<LinearLayout>(R.id.llNum).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvNum).text = num.toString()
    }

    companion object

}
