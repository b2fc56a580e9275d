/*
 * Binds room admin rows. Each row uses the shared admin item layout and an AdminViewHolder built
 * with this adapter's context and type.
 */
package com.quavatro.cyvozo.business.room.ui.adapter

import android.content.Context
import android.view.View
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.entity.RoomAdminModel
import com.quavatro.cyvozo.business.room.ui.viewholder.AdminViewHolder
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class AdminAdapter(@JvmField val context: Context, private val type: Int) : BaseNewRecyclerAdapter<RoomAdminModel>() {
    init {
        setItemLayoutRes(R.layout.item_room_admin)
    }

    override fun newViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<RoomAdminModel> {
        // The same type value is passed to every holder, so one adapter instance shows a single
        // kind of admin row.
        return AdminViewHolder(context, type, view)
    }
}
