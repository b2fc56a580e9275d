/*
 * Fills an invite recall list row from an InviteRecallItem: the user name, the gift value
 * formatted through the diamond_num string resource, and the invite time. bindData passes straight
 * to bindItem, which first calls the base binding.
 */
package com.quavatro.cyvozo.user.recall.holder

import android.view.View
import android.widget.TextView
import com.galleza.lovepiggy.formatString
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.recall.model.InviteRecallItem

class InviteRecallViewHolder(itemView: View) : BaseRecyclerViewHolder<InviteRecallItem>(itemView) {
    override fun bindData(position: Int, data: InviteRecallItem?) {
        bindItem(position, data as InviteRecallItem?)
    }

    fun bindItem(position: Int, item: InviteRecallItem?) {
        // The base binding runs even for a null item; with a null item the three texts keep
        // whatever they showed before.
        super.bindData(position, item)
        item?.run {
            itemView.findViewById<TextView>(R.id.itemUserName).text =  userName
            itemView.findViewById<TextView>(R.id.itemGiftValue).text = R.string.diamond_num.formatString(giftValue)
            itemView.findViewById<TextView>(R.id.itemInviteTime).text = inviteTime
        }
    }
}
