/*
 * Lists a user's cp partners in item_user_all_cp rows bound by UserAllCpViewHolder. It forwards
 * RecyclerView lifecycle events to each holder's head images: recycling cancels them, attaching
 * resets them, and detaching stops loading. removeByUid drops a partner's row by uid.
 */
package com.quavatro.cyvozo.business.cp.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.user.account.model.entity.CpUserInfo
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class UserAllCpListAdapter : BaseNewRecyclerAdapter<CpUserInfo>() {

    init {
        setItemLayoutRes(R.layout.item_user_all_cp)
    }

    override fun newViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<CpUserInfo> {
        return UserAllCpViewHolder(view)
    }

    fun removeByUid(uid: Int) {
        // Only the first row whose user has this uid is removed; an unknown uid leaves the list
        // unchanged.
        val pos = items.indexOfFirst { it.user.uid == uid }
        if (pos >= 0) {
            removeItem(pos)
        }
    }

    /**
     * The safe cast skips holders of any other type, so only UserAllCpViewHolder receives these
     * calls.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? UserAllCpViewHolder)?.cancelHeads()
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? UserAllCpViewHolder)?.resetHead()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? UserAllCpViewHolder)?.stopHeadLoading()
    }

}
