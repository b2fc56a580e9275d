/*
 * Binds string tags into a single-selection list, each row showing the tag text in tvTag and
 * mirroring the item's selected flag on that view. The selection state itself comes from each
 * SelectableItem, so this adapter only renders it.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.adapter

import android.view.View
import android.widget.TextView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.wish.view.adpter.SingleSelectAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class RoomTagSelectAdapter(layoutId: Int) : SingleSelectAdapter<String>(layoutId) {
    override fun getViewHolder(view: View): BaseRecyclerViewHolder<SingleSelectAdapter.SelectableItem<String>>
            = object : BaseRecyclerViewHolder<SelectableItem<String>>(view) {
        override fun bindData(position: Int, item: SelectableItem<String>?) {
            bind(position, item)
        }

        // Runs the base bindData first, then fills the row; a null item leaves the row as it was.
        override fun bind(position: Int, item: SelectableItem<String>?) {
            super.bindData(position, item)
            item?.let { info ->
                itemView.findViewById<TextView>(R.id.tvTag).isSelected = info.isSelected
                itemView.findViewById<TextView>(R.id.tvTag).text = info.getData()
            }
        }
    }

}
