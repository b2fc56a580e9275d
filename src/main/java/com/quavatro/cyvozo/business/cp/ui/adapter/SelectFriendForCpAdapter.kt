/*
 * Lists friends who can be invited to a cp pair. Each row inflates item_select_cp and is bound by
 * a SelectFriendForCpViewHolder, which also handles the invite tap.
 */
package com.quavatro.cyvozo.business.cp.ui.adapter

import android.view.View
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.cp.entity.CpFriendResponse
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class SelectFriendForCpAdapter : BaseNewRecyclerAdapter<CpFriendResponse.CpFriend>() {

    init {
        setItemLayoutRes(R.layout.item_select_cp)
    }

    override fun newViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<CpFriendResponse.CpFriend> {
        return SelectFriendForCpViewHolder(view)
    }
}
