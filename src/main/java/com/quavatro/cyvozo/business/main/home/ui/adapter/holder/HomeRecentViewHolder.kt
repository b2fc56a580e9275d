/*
 * Binds one LiveModel room into a list row: the creator's portrait and head frame, the room name,
 * a formatted online count, a show_id label, a live animation and a collect marker. A click opens
 * the room of the item bound at click time through DMGT.gotoRoom. onRecycle stops the live
 * animation and recycles the head view. releaseHead, resetHead and clearHead let callers recycle,
 * resume or pause that same head view outside the bind cycle.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.HomeTrackInfo
import com.galleza.lovepiggy.NumberFormatUtil
import com.galleza.lovepiggy.TypefaceManager
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView

/**
 * 最近浏览
 */
class HomeRecentViewHolder(itemView: View) : BaseRecyclerViewHolder<LiveModel>(itemView) {

    init {
        // The listener is set once in init and reads getItem() on each click, so it follows
        // whichever item is bound now; a null item passes a null id.
        itemView.setOnClickListener {
            val model = getItem()
            DMGT.gotoRoom(itemView.context, model?.id, HomeTrackInfo.extras)
        }

        // The asset typeface is applied once per holder, not on every bind.
        itemView.findViewById<TextView>(R.id.tv_online_num).apply {
            typeface = TypefaceManager.getInstance()
                .getTypeface(
                    itemView.context.assets,
                    "home_komet_pro_heavy_italic.otf"
                )
        }
    }

    override fun bindData(position: Int, item: LiveModel?) {
        bindItem(position, item as LiveModel?)
    }

    @SuppressLint("SetTextI18n")
    fun bindItem(position: Int, model: LiveModel?) {
        super.bindData(position, model)
        // Binding ends here when the item or its creator is null, and none of the views below are
        // updated in that case.
        val creator = model?.creator ?: return
        val portrait = creator.getPortrait()
        // An empty portrait falls back to a fixed local resource URI, so the head view always gets
        // an image source.
        val pic: String = if (TextUtils.isEmpty(portrait)) {
            "res://com.quavatro.cyvozo/2131231243"
        } else {
            portrait
        }
        val userHeadView = itemView.findViewById<UserHeadView>(R.id.iv_icon)
        userHeadView.setPortrait(
            pic,
            creator.head_frame_url,
            creator.head_frame_dy_url,
            creator.headFramePluginUrl
        )
        itemView.findViewById<TextView>(R.id.tv_desc).paint.isFakeBoldText = true
        itemView.findViewById<TextView>(R.id.tv_desc).text = model.name

        // online_users is widened to Long for NumberFormatUtil.formatCount.
        itemView.findViewById<TextView>(R.id.tv_online_num).text =
            NumberFormatUtil.formatCount(model.online_users.toLong())
        itemView.findViewById<TextView>(R.id.tv_room_id).text =
            "ID: " + model.show_id

        // The last argument auto-plays the animation only when online_users is above zero; with 0
        // it is loaded without playing.
        FrescoHelper.loadResourceWithAutoPlay(
            itemView.findViewById<SafetySimpleDraweeView>(R.id.iv_live),
            R.drawable.anim_live_purple,
            model.online_users > 0
        )
        // Only an is_collect of exactly 1 shows the marker; any other value hides it.
        itemView.findViewById<ImageView>(R.id.iv_collect).visibility =
            if (model.is_collect == 1) View.VISIBLE else View.GONE

    }

    override fun onRecycle() {
        super.onRecycle()
        val liveView = itemView.findViewById<SafetySimpleDraweeView>(R.id.iv_live)
        // The controller and its animatable are both read with safe calls, so nothing is stopped
        // when no image has been loaded.
        val liveAnim = liveView.controller?.animatable
        liveAnim?.stop()
        val ivIcon = itemView.findViewById<UserHeadView>(R.id.iv_icon)
        ivIcon.recycle()
    }

    /**
     * 释放大头针
     */
    fun releaseHead() {
        // Each of these helpers looks up iv_icon again and acts only when this layout contains it.
        if (itemView.findViewById<UserHeadView>(R.id.iv_icon) != null) {
            itemView.findViewById<UserHeadView>(R.id.iv_icon).recycle()
        }
    }

    /**
     * 重置大头针
     */
    fun resetHead() {
        if (itemView.findViewById<UserHeadView>(R.id.iv_icon) != null) {
            itemView.findViewById<UserHeadView>(R.id.iv_icon).resume()
        }
    }

    /**
     * 清除掉大头针状态
     */
    fun clearHead() {
        if (itemView.findViewById<UserHeadView>(R.id.iv_icon) != null) {
            itemView.findViewById<UserHeadView>(R.id.iv_icon).pause()
        }
    }


}
