/*
 * Binds a UserSkillCardModel into a list row: name, cover image and a one-line tag summary whose
 * first tag is tinted with the model's name color. It follows the same tag-line steps as the room
 * skill card row, but it reads the attributes from the model itself and tolerates null attribute
 * entries and null tag lists.
 */
package com.quavatro.cyvozo.user.skill.holder

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.galleza.lovepiggy.FrescoHelper
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.DraweeImageLoader as ImageLoader
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel

class RoomUserSkillViewHolder(val rootView: View) : BaseRecyclerViewHolder<UserSkillCardModel>(rootView) {

    override fun cancel(position: Int, model: UserSkillCardModel?) {
        super.cancel(position, model)
        if (null != model) {
            rootView.findViewById<TextView>(R.id.txtTitleView).text = model.name
            FrescoHelper.loadDefault(rootView.findViewById<SafetySimpleDraweeView>(R.id.imgThumbView),
                    model.cover, ImageRequest.CacheChoice.DEFAULT)

            val sbPlain = StringBuilder()
            // Length of the first tag, which gets the name color
            var colorLen = 0
            // Null attributes and attributes without tags are skipped. From each remaining
            // attribute, only the first tag is shown, joined by " | ". colorLen is taken only from
            // attribute 0, so if that attribute lacks tags, nothing is tinted.
            model.attributes?.forEachIndexed { index, item ->
                if (item?.tags?.isNotEmpty() == true) {
                    if (index == 0) {
                        colorLen = item?.tags?.get(0)?.content?.length ?: 0
                    } else {
                        sbPlain.append(" | ")
                    }
                    sbPlain.append(item?.tags?.get(0)?.content ?: "")
                }
            }
            val ssbColor = SpannableStringBuilder(sbPlain.toString())
            // Color.parseColor throws IllegalArgumentException when nameColor is not a parseable
            // color string.
            if (colorLen > 0 && model.nameColor.isNotEmpty()) {
                ssbColor.setSpan(ForegroundColorSpan(Color.parseColor(model.nameColor)), 0, colorLen,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            rootView.findViewById<TextView>(R.id.txtLabelView).text = ssbColor
        }
    }
}
