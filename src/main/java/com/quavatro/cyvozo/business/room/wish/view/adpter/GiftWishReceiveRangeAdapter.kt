/*
 * Keeps a multi-select list of receive positions, with the chosen indices held in selectedItems,
 * which setData, the select-all toggle and each row's click handler all share. Each of these paths
 * updates the per-item flags, the set and isSelectAll together, then calls onSelectionChanged with
 * whether anything is selected. setData must run before the rows have anything to show. The row at
 * position 0 is labelled as the owner, and every other row is labelled by its position.
 */
package com.quavatro.cyvozo.business.room.wish.view.adpter

import android.view.View
import android.widget.TextView
import androidx.collection.ArrayMap
import com.galleza.lovepiggy.ResHelper
import com.galleza.lovepiggy.StringResources
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class GiftWishReceiveRangeAdapter constructor(
    val onSelectionChanged: (Boolean) -> Unit
) : BaseNewRecyclerAdapter<GiftWishReceiveRangeAdapter.RangeItem>() {
    //全选
    private var isSelectAll = false

    //选中的条目
    val selectedItems = HashSet<Int>()

    init {
        setLayoutRes(R.layout.item_gift_wish_receive_rank)
    }

    /**
     * 全选或者取消全选
     */
    fun selectAllOrNot() {
        // The set is cleared first, so toggling from all-selected leaves it empty, and toggling
        // from any other state refills it with every index.
        selectedItems.clear()
        if (!isSelectAll) {
            selectedItems.addAll(this.dataList.map { it.index })
        }
        isSelectAll = !isSelectAll
        this.dataList.forEach {
            it.isSelected = isSelectAll
        }
        this.notifyDataSetChanged()
        onSelectionChanged.invoke(selectedItems.isNotEmpty())
    }

    /**
     * 更新页面
     */
    fun setData(totalData: List<Int>, localData: List<Int>) {
        val localSet = ArrayMap<Int, Boolean>(10)
        selectedItems.clear()
        // Keys come from totalData, so duplicate values collapse into one row, and each row starts
        // unselected.
        totalData.forEach {
            localSet[it] = false
        }
        localData.forEach {
            // replace returns null for keys that are not in totalData, so such local entries are
            // dropped; for example, total [0,1,2] with local [1,5] gives rows 0, 1 and 2 with only
            // 1 selected.
            if (localSet.replace(it, true) != null) {
                selectedItems.add(it)
            }
        }
        val result = arrayListOf<RangeItem>()
        localSet.forEach {
            result.add(
                RangeItem(
                    it.value,
                    it.key
                )
            )
        }
        // An empty totalData gives 0 == 0, so isSelectAll starts true and the next toggle clears
        // instead of selecting.
        isSelectAll = selectedItems.size == localSet.size
        setItems(result)
        onSelectionChanged.invoke(selectedItems.isNotEmpty())
    }

    override fun createViewHolder(
        view: View,
        viewType: Int
    ): BaseRecyclerViewHolder<RangeItem> {
        return RangeViewHolder(view)
    }

    class RangeItem constructor(
        var isSelected: Boolean,
        val index: Int,
    )

    private inner class RangeViewHolder(view: View) : BaseRecyclerViewHolder<RangeItem>(view) {
        init {
            itemView.findViewById<TextView>(R.id.tvMikePos).setOnClickListener {
                getItem()?.apply {
                    isSelected = if (isSelected) {
                        selectedItems.remove(index)
                        false
                    } else {
                        selectedItems.add(index)
                        true
                    }
                }
                // This compares against dataList.size, so a click that selects the last unselected
                // row turns select-all on, and any deselect turns it off.
                isSelectAll = selectedItems.size == dataList.size
                notifyItemChanged(adapterPosition)
                onSelectionChanged.invoke(selectedItems.isNotEmpty())
            }
        }

        override fun bindData(position: Int, item: RangeItem?) {
            super.bindData(position, item)
            if (item == null) return
            with(itemView.findViewById<TextView>(R.id.tvMikePos)) {
                isSelected = item.isSelected
                // The label uses the holder's position, not item.index, so the number shown
                // depends on where the row sits in the list.
                if (position > 0) {
                    text = ResHelper.formatString(R.string.gift_wish_receive_range_pos,
                        adapterPosition
                    )
                } else {
                    text = StringResources.getString(R.string.room_online_person_tag_owner)
                }
            }
        }
    }
}
