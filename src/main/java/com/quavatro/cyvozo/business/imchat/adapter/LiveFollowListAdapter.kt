/*
 * Adapter for the followed-live list that shows at most limit rows. When the list is cut, its last
 * visible slot becomes a "more" tile that reports how many users are hidden. channel should be set
 * before holders are created, since each holder keeps the value it was given then.
 */
package com.quavatro.cyvozo.business.imchat.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder
import com.quavatro.cyvozo.business.imchat.view.IMChatView
import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity

class LiveFollowListAdapter(context: Context) : BaseRecyclerAdapter<UserRelationshipEntity.User>(context) {
    var channel: IMChatView.TabChangeCallback? = null

    var limit = 0
        set(value) {
            field = value
        }

    var totalCount = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BaseRecycleViewHolder<UserRelationshipEntity.User>, position)
    }

    override fun getItemCount(): Int {
        // Shows the smaller of list size and limit: 8 items with limit 5 shows 5, and 3 items
        // shows 3; limit 0 shows nothing.
        return if (super.getItemCount() <= limit) {
            super.getItemCount()
        } else {
            limit
        }
    }

    //更多的数字按totalCount计算
    fun bindItem(holder: BaseRecycleViewHolder<UserRelationshipEntity.User>, position: Int) {
        val list = this.items

        if (position in 0 until itemCount) {
            val user = list[position]

            // totalCount - limit + 1 counts the hidden users plus the one this tile covers;
            // totalCount 12 and limit 5 gives 8. It overwrites nick on the list's own item.
            if(position == limit - 1) {
                user.user.nick = (totalCount - limit + 1).toString()
            }

            holder.bind(user, position)
        }
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): BaseRecycleViewHolder<UserRelationshipEntity.User> {
        val view = inflater.inflate(R.layout.live_follow_item, parent, false)

        // The holder copies channel now, so a later change reaches only new holders.
        return LiveFollowHolder(view, channel)
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 marks the "more" slot.
        return if(position == limit - 1) {
            1
        } else {
            0
        }
    }
}
