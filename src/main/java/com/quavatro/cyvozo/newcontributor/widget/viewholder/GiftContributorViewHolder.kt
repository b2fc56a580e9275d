/*
 * Binds one row of the gift contributor list: rank number, contribution amount, avatar with head
 * frames, name, gender, tags and a heart icon. Clicking a row opens the contributor's home page
 * unless that user is hidden. The logged-in user's own row gets a tinted background and a visible
 * left marker. Three lifecycle methods pass recycle, attach and detach events on to the avatar
 * view.
 */
package com.quavatro.cyvozo.newcontributor.widget.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.galleza.lovepiggy.UserManager
import com.galleza.lovepiggy.UserDisplayUtils
import com.galleza.lovepiggy.UserUtils
import com.galleza.lovepiggy.toDp
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorModel
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView

class GiftContributorViewHolder(view: View) : BaseRecyclerViewHolder<GiftContributorModel>(view) {
    private val leftView = view.findViewById<View>(R.id.left_view)
    private val portraitView = view.findViewById<UserHeadView>(R.id.user_portrait)
    private val rankText = view.findViewById<TextView>(R.id.txt_rank)
    private val nameText = view.findViewById<TextView>(R.id.tv_username)
    private val genderIcon = view.findViewById<ImageView>(R.id.img_gender)
    private val tagLayout = view.findViewById<FlowLayout>(R.id.flowlayout)
    private val heartIcon = view.findViewById<ImageView>(R.id.iv_gender_heart)
    private val coinCountText = view.findViewById<TextView>(R.id.txt_coin_count)

    init {
        view.setOnClickListener {
            // Reads the model bound most recently, so a click always follows what the recycled
            // holder currently shows.
            val userModel = data as GiftContributorModel?
            val user = userModel?.user ?: return@setOnClickListener
            // For hidden users the click does nothing.
            if (user.hidden == 1) return@setOnClickListener
            DMGT.startUserHome(view.context, user.id, "8")
        }
    }

    override fun bindData(position: Int, userModel: GiftContributorModel?) {
        super.bindData(position, userModel)
        // If the model has no user, the row's views keep whatever the previous bind set.
        val user = userModel?.user ?: return
        // Ranks start at 4: position 0 shows "4", and position 6 shows "10".
        rankText.text = (position + 4).toString()
        coinCountText.text = MakeFriendLoveValueListDialog.formatPoint(userModel.contribution)
        // Tags are limited to one line and spaced 5 dp apart.
        tagLayout.setMaxLine(1, null)
        tagLayout.setHorizontalSpacing(itemView.context.toDp(5f).toFloat())
        user.let {
            // Both branches set a value, so a reused row never keeps an old highlight or marker.
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, if (it.id == UserManager.getInstance().uid) R.color.gray_F0E3FF else R.color.white))
            leftView.visibility = if (it.id == UserManager.getInstance().uid) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The dynamic frame URL is passed only while the switch leaves dynamic frames enabled;
            // otherwise it is null.
            val headFrameVggUrl: String? =
                if (!SwitchConfigManager.isDynamicHeadFrameDisabled()) it.head_frame_dy_url else null
            portraitView.setPortrait(it.portrait, it.head_frame_url, headFrameVggUrl, it.headFramePluginUrl)
            nameText.text = UserUtils.formatName(it.nick, it.id)
            UserUtils.setGenderIcon(genderIcon, it.gender)
            UserDisplayUtils.addUserTags(it.select_verify_list, tagLayout, it.level, it.charmLevel, it.gender, null)
            UserDisplayUtils.addVipTag(tagLayout, it.roomVipVerifyUrl, 0)
            // Gender 1 gets the blue heart; every other value gets the red one.
            heartIcon.setImageResource(if (it.gender == 1) R.drawable.make_friend_link_heart_blue else R.drawable.make_friend_link_heart_red)
            // Any vip level above zero highlights the name.
            nameText.setTextColor(ContextCompat.getColor(itemView.context, if (it.vip_lv > 0) R.color.vip_name_highlight else R.color.inke_color_100))
        }
    }

    fun onViewRecycled() {
        portraitView?.recycle()
    }

    /**
     * Resume on attach and pause on detach come in pairs, following the row as it enters and
     * leaves the RecyclerView.
     */
    fun onViewAttached() {
        portraitView?.resume()
    }

    fun onViewDetached() {
        portraitView?.pause()
    }
}
