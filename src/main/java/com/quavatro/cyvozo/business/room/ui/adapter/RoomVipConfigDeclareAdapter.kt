/*
 * Lists declaration items, each row showing a title and a body text from one ConfigDeclareItem in
 * a layout fixed in init. newViewHolder gives every row a DeclareViewHolder. Its bind lets the
 * base class take the position and item first, then fills both text views when the item is
 * non-null.
 */
package com.quavatro.cyvozo.business.room.ui.adapter

import android.view.View

import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.model.ConfigDeclareItem
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import kotlinx.android.synthetic.main.item_room_vip_config_declare.view.*

class RoomVipConfigDeclareAdapter : BaseNewRecyclerAdapter<ConfigDeclareItem>() {
    init {
        super.setLayoutRes(R.layout.item_room_vip_config_declare)
    }

    override fun newViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<ConfigDeclareItem> {
        return DeclareViewHolder(view)
    }

    class DeclareViewHolder(itemView: View) : BaseRecyclerViewHolder<ConfigDeclareItem>(itemView) {
        override fun bindData(position: Int, item: ConfigDeclareItem?) {
            bindItem(position, item)
        }

        fun bindItem(position: Int, item: ConfigDeclareItem?) {
            super.bindData(position, item)
            if (item != null) {
                itemView.txtTitleView.text = item.title
                itemView.txtContentView.text = item.text
            }
        }
    }

}
