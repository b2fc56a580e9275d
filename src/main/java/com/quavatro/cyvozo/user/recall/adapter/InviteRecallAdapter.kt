/*
 * Shows invite recall entries by giving the base adapter the item_user_recall layout and creating
 * an InviteRecallViewHolder for each row; all binding happens in that holder, not here.
 */
package com.quavatro.cyvozo.user.recall.adapter

import android.view.View
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.recall.holder.InviteRecallViewHolder
import com.quavatro.cyvozo.user.recall.model.InviteRecallItem

class InviteRecallAdapter : BaseNewRecyclerAdapter<InviteRecallItem>() {

    init {
        setItemLayoutRes(R.layout.item_user_recall)
    }

    override fun newViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<InviteRecallItem> {
        return InviteRecallViewHolder(view)
    }
}
