/*
 * Shows a single-choice list of admin duty tags. setData adds a final "no duty" entry with id 0,
 * wraps each tag with its selected flag, and records the matching position and wrapper. A click
 * moves the selection: it clears the old wrapper and sends a Boolean payload to both the old and
 * new rows. Payload binds only update tvDuty's selected state, while a bind with no payload draws
 * the whole row.
 */
package com.quavatro.cyvozo.business.room.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.utils.ext.resString
import com.quavatro.cyvozo.business.room.entity.ManagerTagModel
import com.quavatro.cyvozo.business.room.entity.ManagerTagWrapper
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import kotlinx.android.synthetic.main.item_admin_duty.view.*

class AdminDutyAdapter : BaseNewRecyclerAdapter<ManagerTagWrapper>() {
    var selectedTagId = 0
        private set
    var selectedPosition = 0
        private set
    private var selectedWrapper: ManagerTagWrapper? = null

    init {
        setItemLayoutRes(R.layout.item_admin_duty)
        setItemClickListener(object : BaseNewRecyclerAdapter.OnItemClickListener<ManagerTagWrapper> {
            override fun onItemClick(view: View, tag: ManagerTagWrapper, position: Int) {
                // The old row gets payload false and the new row gets true, so only those two rows
                // redraw.
                selectedWrapper?.isSelect = false
                tag.isSelect = true
                selectedWrapper = tag
                notifyItemChanged(selectedPosition, false)
                selectedPosition = position
                notifyItemChanged(selectedPosition, true)
                // A null tag id is stored as 0, the same id as the "no duty" entry.
                selectedTagId = tag.managerTagModel.id ?: 0
            }
        })
    }

    fun setData(tagId: Int, tags: List<ManagerTagModel>?) {
        selectedTagId = tagId
        val _tags = (tags ?: emptyList()).toMutableList()
        // The "no duty" entry always comes last. For example, with two tags and tagId 0, position
        // 2 is selected.
        _tags.add(ManagerTagModel(0, R.string.item_no_admin_duty.resString()))
        // If several entries match tagId, the last index and the last wrapper are the ones kept.
        setData(_tags.onEachIndexed { index, managerTagModel ->
            if (managerTagModel.id == tagId) selectedPosition = index
        }.map {
            ManagerTagWrapper(it.id == tagId, it).also { w -> if (w.isSelect) selectedWrapper = w }
        })
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload, the base class does a full bind through TagViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // payload 只携带选中状态
        holder.itemView.findViewById<TextView>(R.id.tvDuty).isSelected = payloads[0] as? Boolean ?: false
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<ManagerTagWrapper> {
        return TagViewHolder(view)
    }

    private inner class TagViewHolder(view: View) : BaseRecyclerViewHolder<ManagerTagWrapper>(view) {
        override fun bind(position: Int, item: ManagerTagWrapper?) {
            super.bind(position, item)
            if (item == null) return
            itemView.tvDuty.text = item.managerTagModel.text
            itemView.tvDuty.isSelected = item.isSelect
        }
    }

    companion object
}
