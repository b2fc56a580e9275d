/*
 * Binds a RoomSkillCardModel into a list row: nick, portrait and, when a skill card is present,
 * its icon, a tag line and a gender icon. The tag line is built as plain text, then wrapped in a
 * SpannableStringBuilder so the first tag can be tinted with the card's name color.
 */
package com.quavatro.cyvozo.user.skill.holder

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galleza.lovepiggy.FrescoHelper
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.DraweeImageLoader as ImageLoader
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.skill.model.RoomSkillCardModel

class RoomSkillCardViewHolder(val rootView: View) : BaseRecyclerViewHolder<RoomSkillCardModel>(rootView) {

    override fun cancel(position: Int, model: RoomSkillCardModel?) {
        super.cancel(position, model)
        // Only the first row hides its divider, and the visibility is set on every bind because
        // rows are recycled.
        rootView.findViewById<View>(R.id.lineView).visibility = if (position == 0) View.GONE else View.VISIBLE
        if (null != model) {
            rootView.findViewById<TextView>(R.id.txtTitleView).text = model.nick
            FrescoHelper.loadDefault(rootView.findViewById<SafetySimpleDraweeView>(R.id.imgThumbView),
                    model.portrait, ImageRequest.CacheChoice.DEFAULT)

            model.skillCardVO?.let {
                FrescoHelper.loadDefault(rootView.findViewById<SafetySimpleDraweeView>(R.id.iconLabelView),
                        it.icon, ImageRequest.CacheChoice.DEFAULT)
                val sbPlain = StringBuilder()
                // Length of the first tag, which gets the name color
                var colorLen = 0
                // Each attribute with tags adds only its first tag's content, so tags "Singer" and
                // "Gold" give "Singer | Gold" with colorLen 6. colorLen comes only from attribute
                // 0, so nothing is tinted when that attribute has no tags.
                it.attributes?.forEachIndexed { index, item ->
                    if (item.tags.isNotEmpty()) {
                        if (index == 0) {
                            colorLen = item.tags[0]?.content?.length ?: 0
                        } else {
                            sbPlain.append(" | ")
                        }
                        sbPlain.append(item.tags[0]?.content ?: "")
                    }
                }
                val ssbColor = SpannableStringBuilder(sbPlain.toString())
                if (colorLen > 0 && !it.nameColor.isNullOrEmpty()) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse.
                    ssbColor.setSpan(ForegroundColorSpan(Color.parseColor(it.nameColor)), 0, colorLen,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                rootView.findViewById<TextView>(R.id.txtLabelView).text = ssbColor

                // Gender 1 selects the male icon and any other value the female one; this is set
                // only when a skill card is present.
                rootView.findViewById<ImageView>(R.id.iconGenderView).setImageResource(if (model.gender == 1) R.drawable.dialog_gender_male else R.drawable.dialog_gender_female)
            }

            // The listener is replaced on each bind so that it passes the current model and
            // position to the item click listener, if one is set.
            rootView.findViewById<TextView>(R.id.btnChatView).setOnClickListener {
                getOnItemClickListener()?.onItemClick(it, model, position)
            }
        }
    }
}
