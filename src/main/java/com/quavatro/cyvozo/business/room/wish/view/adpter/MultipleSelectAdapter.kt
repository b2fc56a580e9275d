/*
 * Base class for multi-select lists, in which each SelectableItem's flag and the selectedItems set
 * are kept in step by setData and by the click listener installed at construction. When selectAll
 * is true, the list cannot reach a state with nothing selected through these paths: setData
 * selects the first item if none is flagged, and a click on the only selected item is ignored.
 * Subclasses supply only the row holder through the one-argument createViewHolder.
 */
package com.quavatro.cyvozo.business.room.wish.view.adpter

import android.view.View
import com.quavatro.cyvozo.business.room.wish.view.adpter.SingleSelectAdapter.SelectableItem
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

abstract class MultipleSelectAdapter<T> constructor(
    layoutRes: Int,
    private val selectAll: Boolean = true,
    private val onAllSelectStatusChanged: ((Boolean) -> Unit)? = null,
    var onItemClickListener: ((View, SelectableItem<T>, Int) -> Unit)? = null
) :
    BaseNewRecyclerAdapter<SelectableItem<T>>() {
    //全选
    private var isSelectAll = false

    //选中的条目
    var selectedItems: LinkedHashSet<T>? = null

    init {
        super.setLayoutRes(layoutRes)
        setItemClickListener(object : BaseNewRecyclerAdapter.OnItemClickListener<SelectableItem<T>> {
            override fun onItemClick(view: View, item: SelectableItem<T>, position: Int) {
                if (item.isSelectable) {
                    // With selectAll set, a click on the only selected item returns early, so that
                    // selection stays; for example, with two items selected, deselecting one
                    // works, but the remaining one can no longer be cleared.
                    if (selectAll && (selectedItems?.size ?: -1) == 1 && item.isSelected) return
                    item.isSelected = !item.isSelected
                    if (item.isSelected) {
                        selectedItems?.add(item.item)
                    } else {
                        selectedItems?.remove(item.item)
                    }
                    // The -1 fallback applies while selectedItems is still null before setData,
                    // and it never matches a list size.
                    isSelectAll = (selectedItems?.size ?: -1) == this@MultipleSelectAdapter.dataList.size
                    notifyItemChanged(position)
                    onAllSelectStatusChanged?.invoke(!selectedItems.isNullOrEmpty())
                    onItemClickListener?.invoke(view, item, position)
                    return
                }
                // Items that are not selectable still reach onItemClickListener, but their
                // selection state stays as it is.
                onItemClickListener?.invoke(view, item, position)
            }

        })
    }


    override fun setData(data: List<SelectableItem<T>>) {
        // Equal items share one set entry, so a list with duplicates keeps isSelectAll false even
        // when every item is flagged.
        selectedItems = LinkedHashSet(data.size)
        data.forEach {
            if (it.isSelected) {
                selectedItems?.add(it.item)
            }
        }
        //多选全选时不允许默认都未选中
        if (selectAll && data.isNotEmpty() && data.none { it.isSelected }) {
            data[0].isSelected = true
            selectedItems?.add(data[0].item)
        }
        isSelectAll = (selectedItems?.size ?: -1) == data.size
        this.setItems(data)
        onAllSelectStatusChanged?.invoke(!selectedItems.isNullOrEmpty())
    }

    /**
     * 创建viewHolder
     */
    abstract fun createViewHolder(view: View): BaseRecyclerViewHolder<SelectableItem<T>>

    override fun createViewHolder(
        view: View,
        viewType: Int
    ): BaseRecyclerViewHolder<SelectableItem<T>> {
        return createViewHolder(view)
    }

}
