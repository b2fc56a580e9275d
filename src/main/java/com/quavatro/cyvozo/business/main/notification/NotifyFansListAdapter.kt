/*
 * Adapter for the notify fans list. cancelAll inflates notify_fans_item into a LiveFollowHolder,
 * and onBindViewHolder casts each holder and passes it the item at its position through
 * bindHolder.
 */
package com.quavatro.cyvozo.business.main.notification

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galleza.lovepiggy.SwitchCallback
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder
import com.quavatro.cyvozo.business.main.notification.model.NotifyUser

class NotifyFansListAdapter(context: Context) : BaseRecyclerAdapter<NotifyUser>(context) {
    /**
     * Read only when a holder is created, so set it before rows are built; holders made earlier
     * keep the value they were given, possibly null.
     */
    var onItemSwitchListener: SwitchCallback? = null
    override fun cancelAll(parent: ViewGroup, viewType: Int): BaseRecycleViewHolder<NotifyUser> {
        val itemView = inflater.inflate(R.layout.notify_fans_item, parent, false)
        return LiveFollowHolder(itemView, onItemSwitchListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        this.bindHolder((holder as BaseRecycleViewHolder<NotifyUser>), position)
    }

    fun bindHolder(holder: BaseRecycleViewHolder<NotifyUser>, position: Int) {
        var dataList = getItems();
        // A position outside 0 until getItemCount() is skipped, and the holder keeps what it
        // showed before.
        if (position >= 0 && position < getItemCount()) {
            holder.GiftWishUploadImageAdapter(dataList.get(position), position)
        }
    }
}
