/*
 * Shows recall reward tiers, each with a social value title, image, name, diamond price and a
 * claim button whose look follows the reward status. The caller supplies onReward, and each holder
 * calls it when the button of a claimable reward is tapped. setRewards records an index and then
 * passes the list to the base adapter. The style is chosen from the status on every bind, and both
 * branches set the same style properties, so recycled rows carry nothing over.
 */
package com.quavatro.cyvozo.user.recall.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.loadImage
import com.galleza.lovepiggy.AppContext
import com.galleza.lovepiggy.TypefaceCache
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.mechanism.track.codegen.TrackRecallRewardsClick
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.recall.model.RecallRewardStatus
import com.quavatro.cyvozo.user.recall.model.RecallRewardsInfo

class RecallRewardAdapter(private val onReward: (info: RecallRewardsInfo, position: Int) -> Unit) :
    BaseNewRecyclerAdapter<RecallRewardsInfo>() {

    /**
     * Public mutable field, exposed to Java as a plain field by JvmField; setRewards overwrites it
     * on each call.
     */
    @JvmField
    var selectedIndex = 0

    init {
        setItemLayoutRes(R.layout.item_recall_gift)
    }

    /**
     * Gives each holder the same onReward callback the adapter was built with.
     */
    override fun onCreateViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<RecallRewardsInfo> {
        return RewardHolder(view, onReward)
    }

    fun setRewards(rewards: List<RecallRewardsInfo>, index: Int) {
        selectedIndex = index
        setData(rewards
        )
    }

    inner class RewardHolder(private val rootView: View, val onReward: (info: RecallRewardsInfo, position: Int) -> Unit) : BaseRecyclerViewHolder<RecallRewardsInfo>(rootView) {

        init {
            // Set once per holder: the item is read through getItem at click time, so the handler
            // acts on whatever is bound now. Taps on rewards whose status is not RECEIVE do
            // nothing, and the tracking event is sent only after onReward runs.
            rootView.findViewById<TextView>(R.id.tvBtn).setOnClickListener {
                val item = getItem()
                if (item != null && item.status == RecallRewardStatus.RECEIVE.code) {
                    onReward(item, getBoundPosition())
                    Trackers.getInstance().sendTrackData(TrackRecallRewardsClick())
                }
            }
            // The title font does not depend on the item, so it is loaded once here from the app
            // assets through the shared typeface cache instead of on every bind.
            rootView.findViewById<TextView>(R.id.tvItemTitle).typeface =
                TypefaceCache.getInstance().getTypeface(AppContext.get().assets,
                    "Komet_Pro_Heavy_Italic.otf")
        }

        override fun bindData(position: Int, model: RecallRewardsInfo?) {
            super.bindData(position, model)
            val item = model ?: return
            val tvItemTitle = rootView.findViewById<TextView>(R.id.tvItemTitle)
            tvItemTitle.text = rootView.context.getString(R.string.social_num, item.socialValue)
            rootView.findViewById<SimpleDraweeView>(R.id.sdReward)
                .loadImage(item.image, ImageRequest.CacheChoice.DEFAULT)
            rootView.findViewById<TextView>(R.id.tvName).text = item.name
            rootView.findViewById<TextView>(R.id.tvDiamond).text = rootView.context.getString(R.string.diamond_num, item.price)
            val tvBtn = rootView.findViewById<TextView>(R.id.tvBtn)
            tvBtn.text = RecallRewardStatus.Text.textOf(item.status)
            // Statuses above NOT_REACHED get the purple style and all others get gray. Within
            // purple only RECEIVE is fully opaque, so any other reached status shows a
            // half-transparent button at alpha 0.5.
            if (item.status > RecallRewardStatus.NOT_REACHED.code) {
                tvBtn.setTextColor(ContextCompat.getColor(rootView.context, R.color.inke_color_1))
                tvBtn.background =
                    ContextCompat.getDrawable(rootView.context, R.drawable.bg_btn_purple_recall)
                tvItemTitle.setTextColor(ContextCompat.getColor(rootView.context, R.color.inke_color_1))
                rootView.findViewById<ConstraintLayout>(R.id.clReward).background =
                    ContextCompat.getDrawable(rootView.context, R.drawable.bg_reward_purple_bubble)
                tvBtn.alpha = if (item.status == RecallRewardStatus.RECEIVE.code) 1f else 0.5f
                rootView.findViewById<ImageView>(R.id.ivDot)
                    .setImageResource(R.drawable.icon_reward_pink_dot)
            } else {
                // Alpha is reset because a recycled view may still hold 0.5 from a purple row.
                tvBtn.alpha = 1f
                tvBtn.setTextColor(ContextCompat.getColor(rootView.context, R.color.gray_99))
                tvBtn.background =
                    ContextCompat.getDrawable(rootView.context, R.drawable.bg_btn_gray_recall)
                tvItemTitle.setTextColor(ContextCompat.getColor(rootView.context, R.color.gray_99))
                rootView.findViewById<ConstraintLayout>(R.id.clReward).background =
                    ContextCompat.getDrawable(rootView.context, R.drawable.bg_reward_gray_bubble)
                rootView.findViewById<ImageView>(R.id.ivDot)
                    .setImageResource(R.drawable.icon_reward_gray_dot)
            }
        }

    }
}
