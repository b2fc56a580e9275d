/*
 * Shows recall rewards as rows in a recycler list, each row laid out from item_recall_gift. The
 * adapter creates one RewardViewHolder per row view. Each holder sets the title typeface once,
 * then on every bind fills in the diamond title, the Fresco image, the name and the duration text.
 * The item's own status picks the styling: 2 gives the purple issued look with a half-transparent
 * button, and any other value gives the gray not-reached look. setData stores a status value and
 * then hands the list to replaceData.
 */
package com.quavatro.cyvozo.user.recall.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.AppContextHolder
import com.galleza.lovepiggy.TypefaceManager
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.recall.model.ReturnRewardsInfo

class ReturnRewardAdapter : BaseNewRecyclerAdapter<ReturnRewardsInfo>() {
    private var mStatus = 0
    override fun onCreateItemViewHolder(
        view: View,
        viewType: Int
    ): BaseRecyclerViewHolder<ReturnRewardsInfo> {
        return RewardViewHolder(view)
    }

    init {
        layoutResId = R.layout.item_recall_gift
    }

    fun setData(list: List<ReturnRewardsInfo>, status: Int) {
        mStatus = status
        replaceData(list)
    }

    companion object

    /**
     * It keeps the row view it was created with and looks up the child views by id on every bind,
     * because it caches no child references.
     */
    inner class RewardViewHolder(private val rootView: View) :
        BaseRecyclerViewHolder<ReturnRewardsInfo>(rootView) {
        /**
         * The typeface is the same for every item, so it is applied once per holder and not on
         * each bind.
         */
        init {
            val tvItemTitle = rootView.findViewById<TextView>(R.id.tvItemTitle)
            tvItemTitle.typeface = TypefaceManager.getInstance().getTypeface(
                AppContextHolder.getAppContext().assets, "Komet_Pro_Heavy_Italic.otf"
            )
        }

        /**
         * onBindData forwards to bind, and bind calls super.onBindData, which runs the base class
         * version directly, so the two methods do not call each other in a loop.
         */
        override fun onBindData(i: Int, data: ReturnRewardsInfo?) {
            bind(i, data)
        }

        override fun bind(position: Int, info: ReturnRewardsInfo?) {
            super.onBindData(position, info)
            // A null item gets only the base binding, so the recycled row keeps the text, image
            // and colors it last showed.
            if (info == null) {
                return
            }
            val tvItemTitle = rootView.findViewById<TextView>(R.id.tvItemTitle)
            // The diamond value fills the format argument of send_diamond_num; this view's text
            // color is set later by the status branch.
            tvItemTitle.text = rootView.context.getString(R.string.send_diamond_num, info.diamondValue)

            val sdReward = rootView.findViewById<SimpleDraweeView>(R.id.sdReward)
            FrescoHelper.loadDefault(
                sdReward,
                info.image,
                ImageRequest.CacheChoice.DEFAULT
            )

            val tvName = rootView.findViewById<TextView>(R.id.tvName)
            tvName.text = info.name

            val tvDiamond = rootView.findViewById<TextView>(R.id.tvDiamond)
            tvDiamond.text =
                rootView.context.getString(R.string.return_gitf_duration, info.duration)

            // status 2: the reward has already been issued
            if (info.status == 2) {
                // Both branches set the same seven properties: button alpha, text, text color and
                // background, title color, bubble background and dot image. A recycled row that
                // moves between states is therefore fully restyled, with nothing left over from
                // its previous item.
                val tvBtn = rootView.findViewById<TextView>(R.id.tvBtn)
                tvBtn.alpha = 0.5f
                tvBtn.text = rootView.context.getString(R.string.btn_reward_issued)
                tvBtn.setTextColor(
                    ContextCompat.getColor(
                        rootView.context,
                        R.color.inke_color_1
                    )
                )
                tvBtn.background =
                    ContextCompat.getDrawable(rootView.context, R.drawable.bg_btn_purple_recall)
                tvItemTitle.setTextColor(
                    ContextCompat.getColor(
                        rootView.context,
                        R.color.inke_color_1
                    )
                )

                val clReward = rootView.findViewById<ConstraintLayout>(R.id.clReward)
                clReward.background = ContextCompat.getDrawable(
                    rootView.context, R.drawable.bg_reward_purple_bubble
                )

                val ivDot = rootView.findViewById<ImageView>(R.id.ivDot)
                ivDot.setImageResource(R.drawable.icon_reward_pink_dot)
            } else {
                // Any status other than 2, including 0 or an unknown value, lands here and sets
                // alpha back to 1, in case the row last showed an issued item at 0.5.
                val tvBtn = rootView.findViewById<TextView>(R.id.tvBtn)
                tvBtn.alpha = 1f
                tvBtn.text = rootView.context.getString(R.string.btn_reward_not_reached)
                tvBtn.setTextColor(
                    ContextCompat.getColor(rootView.context, R.color.gray_99)
                )
                tvBtn.background = ContextCompat.getDrawable(
                    rootView.context,
                    R.drawable.bg_btn_gray_recall
                )
                tvItemTitle.setTextColor(
                    ContextCompat.getColor(
                        rootView.context,
                        R.color.gray_99
                    )
                )

                val clReward = rootView.findViewById<ConstraintLayout>(R.id.clReward)
                clReward.background = ContextCompat.getDrawable(
                    rootView.context, R.drawable.bg_reward_gray_bubble
                )

                val ivDot = rootView.findViewById<ImageView>(R.id.ivDot)
                ivDot.setImageResource(R.drawable.icon_reward_gray_dot)
            }
        }
    }
}
