/*
 * Binds one followed user to a list row with avatar, name and an animated live badge, and picks
 * the row's look and click action by view type. Type 1 makes the row a "more" tile. Its mask shows
 * the nickname, which the adapter has replaced with a count, and a click asks the channel to
 * switch to tab 2. Other rows open the user's live room.
 */
package com.quavatro.cyvozo.business.imchat.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.FromEntityRegistry
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder
import com.quavatro.cyvozo.business.imchat.view.IMChatView
import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity
import com.quavatro.cyvozo.mechanism.route.DMGT

class LiveFollowHolder(itemView: View, private var channel: IMChatView.TabChangeCallback?) :
        BaseRecycleViewHolder<UserRelationshipEntity.User>(itemView) {

    /**
     * The views are cast to nullable types, so every use below goes through a safe call.
     */
    private var head = findViewById<View>(R.id.live_follow_item_head) as SimpleDraweeView?
    private var liveFlag = findViewById<View>(R.id.live_follow_item_live_flag) as SimpleDraweeView?
    private var name = findViewById<View>(R.id.live_follow_item_name) as TextView?
    private var headMask = findViewById<View>(R.id.live_follow_item_head_mask) as TextView?
    private var circle = findViewById<View>(R.id.live_follow_item_circle) as ImageView?

    override fun bind(o: UserRelationshipEntity.User?, i: Int) {
        bindUser(o, i)
    }

    fun bindUser(entity: UserRelationshipEntity.User?, position: Int) {
        head?.setImageURI(entity?.user?.portrait)
        name?.text = entity?.user?.nick

        // The badge animation is loaded on every bind, even for the "more" tile, where it is then
        // hidden.
        FrescoHelper.loadResourceWithAutoPlay(liveFlag, R.drawable.anim_live_purple, true)

        // itemViewType is what the adapter's getItemViewType returned for this position, which is
        // 1 only at limit - 1.
        if (itemViewType == 1) {
            headMask?.visibility = View.VISIBLE
            headMask?.text = entity?.user?.nick
            // This replaces the name set above with a fixed label, while the mask shows the count.
            name?.text = "更多"
            // Both branches set a listener, so a recycled holder never keeps the other type's
            // click action.
            itemView.setOnClickListener {
                channel?.onTabChanged(2)
            }
            circle?.setImageResource(R.drawable.live_follow_item_circle_more)
            liveFlag?.visibility = View.INVISIBLE
        } else {
            headMask?.visibility = View.INVISIBLE
            itemView.setOnClickListener {
                DMGT.gotoRoom(context, entity?.liveInfo, FromEntityRegistry.follow
                        , entity?.user?.id!!)
            }
            circle?.setImageResource(R.drawable.live_follow_item_circle)
            liveFlag?.visibility = View.VISIBLE
        }
    }
}
