/*
 * Binds InteractionModel rows into a two-column home grid, in three visual variants that differ
 * only in how they set up the shared layout. A nested subclass's setData goes to bind, which runs
 * the base setData, pads the cell by column, and fills gender icon, portrait, nick, room name and
 * online count. Each subclass's init block then fixes that variant's background, visibility and
 * head placement once, when the holder is created. onRecycle stops the drawee animations and
 * recycles the head view so a reused holder starts idle.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.galleza.lovepiggy.playAnimation
import com.galleza.lovepiggy.DensityUtils
import com.galleza.lovepiggy.ImageUrlUtils
import com.galleza.lovepiggy.ScreenUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.home.model.entity.InteractionModel
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView
import com.opensource.svgaplayer.SVGAImageView

/**
 * The private constructor means only the nested holder classes below can extend this type.
 */
abstract class HomeInteractionViewHolder private constructor(private val rootView: View) : 
    BaseRecyclerViewHolder<InteractionModel>(rootView) {

    /**
     * Exposes the private rootView so the nested subclasses can look up their child views.
     */
    val itemRoot: View
        get() = rootView

    override fun setData(position: Int, data: InteractionModel?) {
        bind(position, data as InteractionModel?)
    }

    /**
     * super.setData here is the base class's version, not the override above, so setData, bind and
     * setData do not loop back into each other.
     */
    override fun bind(position: Int, model: InteractionModel?) {
        super.setData(position, model)
        applyPadding()
        // With a null model the padding is still applied, but the texts and images keep whatever
        // the previous binding set.
        model?.let {
            // Only gender 1 gets the male icon; every other value, including 0, shows the female
            // one.
            if (it.gender == 1) {
                (rootView.findViewById(R.id.ivGender) as ImageView).setImageResource(R.drawable.global_icon_male)
            } else {
                (rootView.findViewById(R.id.ivGender) as ImageView).setImageResource(R.drawable.global_icon_female)
            }
            val portraitUrl = ImageUrlUtils.portraitUrl(it.portrait)
            (rootView.findViewById(R.id.userHeadView) as UserHeadView).setPortraitUrl(portraitUrl)
            (rootView.findViewById(R.id.tvName) as TextView).text = it.nick
            (rootView.findViewById(R.id.tvRoomName) as TextView).text = it.roomName
            (rootView.findViewById(R.id.tvOnlineNum) as TextView).text = it.num.toString()
        }
    }

    // Width of one cell in the two-column grid
    protected val itemWidth: Int =
        (ScreenUtils.screenWidth(rootView.context) - DensityUtils.dp(10)) / 2

    // Even positions are padded on the left, odd positions on the right
    private fun applyPadding() {
        // The 5-unit value is doubled below, so the outer edge gets twice it and the inner edge
        // none.
        val padding = ScreenUtils.dpToPx(rootView.context, 5f)
        // Position 0 gets left padding and position 3 gets right padding, so in two columns the
        // gap always falls on the outer screen edge.
        if (getItemPosition() % 2 == 0) {
            rootView.setPadding(padding * 2, 0, 0, 0)
        } else {
            rootView.setPadding(0, 0, padding * 2, 0)
        }
    }

    /**
     * Both drawee animations are stopped only when a controller and an animatable exist; otherwise
     * the safe calls do nothing.
     */
    override fun onRecycle() {
        super.onRecycle()
        (rootView.findViewById(R.id.ivLiveStatus) as SafetySimpleDraweeView).controller?.animatable?.stop()
        (rootView.findViewById(R.id.loveGif) as SafetySimpleDraweeView).controller?.animatable?.stop()
        (rootView.findViewById(R.id.sdvBg) as SVGAImageView).asBinder()
        (rootView.findViewById(R.id.sdvBg) as SVGAImageView).INotificationSideChannel()
        (rootView.findViewById(R.id.userHeadView) as UserHeadView).recycle()
    }

    /**
     * Hides the love animation and sizes the classic background, with the head centred on it at
     * the large width.
     */
    class ClassicalViewHolder(@JvmField val holderView: View) :
        HomeInteractionViewHolder(holderView) {

        override fun setData(position: Int, data: InteractionModel?) {
            bind(position, data as InteractionModel?)
        }

        override fun bind(position: Int, model: InteractionModel?) {
            super.bind(position, model)
            // The live-status animation gets the flag it.num > 0, so an empty room passes false.
            model?.let {
                (itemRoot.findViewById(R.id.ivLiveStatus) as SafetySimpleDraweeView).playAnimation(
                    R.drawable.anim_live_purple,
                    it.num > 0
                )
            }
        }

        init {
            (itemRoot.findViewById(R.id.loveGif) as SafetySimpleDraweeView).visibility = View.GONE
            (itemRoot.findViewById(R.id.ivBg) as ImageView).visibility = View.VISIBLE
            (itemRoot.findViewById(R.id.ivBg) as ImageView).setImageResource(R.drawable.bg_home_interact_classic)
            ((itemRoot.findViewById(R.id.ivBg) as ImageView).layoutParams as? ConstraintLayout.LayoutParams)?.let {
                // For a 1080px screen where dp(10) is 30px, itemWidth is 525, giving a width of
                // 333 and a height of 293.
                it.topMargin = DensityUtils.dp(17f).toInt()
                it.width = (itemWidth * 0.635f).toInt()
                it.height = (it.width * 0.88f).toInt()
                (itemRoot.findViewById(R.id.ivBg) as ImageView).layoutParams = it
            }
            ((itemRoot.findViewById(R.id.userHeadView) as UserHeadView).layoutParams as? ConstraintLayout.LayoutParams)?.let {
                // Pinning all four edges to ivBg with both biases at 0.5 centres the head on the
                // background.
                it.horizontalBias = 0.5f
                it.verticalBias = 0.5f
                it.topToTop = (itemRoot.findViewById(R.id.ivBg) as ImageView).id
                it.bottomToBottom = (itemRoot.findViewById(R.id.ivBg) as ImageView).id
                it.startToStart = (itemRoot.findViewById(R.id.ivBg) as ImageView).id
                it.endToEnd = (itemRoot.findViewById(R.id.ivBg) as ImageView).id
                (itemRoot.findViewById(R.id.userHeadView) as UserHeadView).layoutParams = it
            }
            (itemRoot.findViewById(R.id.userHeadView) as UserHeadView).setTotalWidth(largeHeight())

        }
    }

    /**
     * Shows the love animation and hides the online count and the sdvBg animation, so this variant
     * never shows a number.
     */
    class CompanyViewHolder(@JvmField val holderView: View) :
        HomeInteractionViewHolder(holderView) {
        override fun setData(position: Int, data: InteractionModel?) {
            bind(position, data as InteractionModel?)
        }

        override fun bind(position: Int, model: InteractionModel?) {
            // Unlike the other variants, both animations get true without reading the model, so
            // they are set even when model is null.
            super.bind(position, model)
            (itemRoot.findViewById(R.id.ivLiveStatus) as SafetySimpleDraweeView).playAnimation(
                R.drawable.anim_live_purple,
                true
            )
            (itemRoot.findViewById(R.id.loveGif) as SafetySimpleDraweeView).playAnimation(
                R.drawable.anim_home_cp_room,
                true
            )
        }

        /**
         * itemWidth is already set here, because the outer class's property initialisers finish
         * before a subclass init block runs.
         */
        init {
            (itemRoot.findViewById(R.id.loveGif) as SafetySimpleDraweeView).visibility = View.VISIBLE
            (itemRoot.findViewById(R.id.sdvBg) as SVGAImageView).visibility = View.GONE
            (itemRoot.findViewById(R.id.tvOnlineNum) as TextView).visibility = View.GONE
            (itemRoot.findViewById(R.id.ivBg) as ImageView).visibility = View.VISIBLE
            (itemRoot.findViewById(R.id.ivBg) as ImageView).setImageResource(R.drawable.bg_item_interaction_company)
            ((itemRoot.findViewById(R.id.ivBg) as ImageView).layoutParams as? ConstraintLayout.LayoutParams)?.let {
                // With itemWidth 525, the width is 446 and the height is 289 after truncation.
                it.topMargin = DensityUtils.dp(25f).toInt()
                it.width = (itemWidth * 0.85f).toInt()
                it.height = (it.width * 0.65f).toInt()
                (itemRoot.findViewById(R.id.ivBg) as ImageView).layoutParams = it
            }
            ((itemRoot.findViewById(R.id.userHeadView) as UserHeadView).layoutParams as? ConstraintLayout.LayoutParams)?.let {
                // A horizontal bias of 0.25 moves the head left of centre inside ivBg, leaving
                // room to its right.
                it.horizontalBias = 0.25f
                it.verticalBias = 0.5f
                it.topToTop = (itemRoot.findViewById(R.id.ivBg) as ImageView).id
                it.bottomToBottom = (itemRoot.findViewById(R.id.ivBg) as ImageView).id
                it.startToStart = (itemRoot.findViewById(R.id.ivBg) as ImageView).id
                it.endToEnd = (itemRoot.findViewById(R.id.ivBg) as ImageView).id
                (itemRoot.findViewById(R.id.userHeadView) as UserHeadView).layoutParams = it
            }
            (itemRoot.findViewById(R.id.userHeadView) as UserHeadView).setTotalWidth(smallHeight())
        }
    }

    /**
     * Shows the online count and hides both animated layers, sizing the background at 0.9 of the
     * cell width.
     */
    class FriendViewHolder(@JvmField val holderView: View) :
        HomeInteractionViewHolder(holderView) {

        override fun setData(position: Int, data: InteractionModel?) {
            bind(position, data as InteractionModel?)
        }

        override fun bind(position: Int, model: InteractionModel?) {
            super.bind(position, model)
            // Does the same live-status check as the classic variant, so a room with zero online
            // passes false.
            model?.let {
                (itemRoot.findViewById(R.id.ivLiveStatus) as SafetySimpleDraweeView).playAnimation(
                    R.drawable.anim_live_purple,
                    it.num > 0
                )
            }
        }

        /**
         * The head constraints point at ivBg by id, so setting them before resizing ivBg gives the
         * same result.
         */
        init {
            (itemRoot.findViewById(R.id.loveGif) as SafetySimpleDraweeView).visibility = View.GONE
            (itemRoot.findViewById(R.id.sdvBg) as SVGAImageView).visibility = View.GONE
            (itemRoot.findViewById(R.id.tvOnlineNum) as TextView).visibility = View.VISIBLE
            (itemRoot.findViewById(R.id.ivBg) as ImageView).visibility = View.VISIBLE
            (itemRoot.findViewById(R.id.ivBg) as ImageView).setImageResource(R.drawable.bg_item_interaction_friend)
            ((itemRoot.findViewById(R.id.userHeadView) as UserHeadView).layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.horizontalBias = 0.5f
                it.verticalBias = 0.5f
                it.topToTop = (itemRoot.findViewById(R.id.ivBg) as ImageView).id
                it.bottomToBottom = (itemRoot.findViewById(R.id.ivBg) as ImageView).id
                it.startToStart = (itemRoot.findViewById(R.id.ivBg) as ImageView).id
                it.endToEnd = (itemRoot.findViewById(R.id.ivBg) as ImageView).id
                (itemRoot.findViewById(R.id.userHeadView) as UserHeadView).layoutParams = it
            }
            ((itemRoot.findViewById(R.id.ivBg) as ImageView).layoutParams as? ConstraintLayout.LayoutParams)?.let {
                // With itemWidth 525, the width is 472 and the height is 327.
                it.topMargin = DensityUtils.dp(13.5f).toInt()
                it.width = (itemWidth * 0.9f).toInt()
                it.height = (it.width * 0.694f).toInt()
                (itemRoot.findViewById(R.id.ivBg) as ImageView).layoutParams = it
            }
            (itemRoot.findViewById(R.id.userHeadView) as UserHeadView).setTotalWidth(mediumHeight())
        }
    }

    /**
     * The three pixel sizes are computed once per process and shared by every holder instance.
     */
    companion object {
        /**
         * Each size is converted from a fractional dp value and truncated to whole pixels.
         */
        private val largeHeightPx = DensityUtils.dp(95.2f).toInt()
        private val mediumHeightPx = DensityUtils.dp(81.6f).toInt()
        private val smallHeightPx = DensityUtils.dp(68f).toInt()

        /**
         * Classic uses the large size, friend the medium one and company the small one, each
         * passed to setTotalWidth.
         */
        fun largeHeight() = largeHeightPx
        fun smallHeight() = smallHeightPx
        fun mediumHeight() = mediumHeightPx
    }
}
