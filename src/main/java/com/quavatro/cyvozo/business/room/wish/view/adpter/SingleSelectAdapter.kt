/*
 * Keeps at most one row selected by clicks; data passed to setData can flag several rows when eq
 * matches more than one. Selection is recorded twice: in each SelectableItem's isSelected flag and
 * in selectedPosition/selectedItem. The constructor installs one of two click handlers chosen by
 * selectFirstIfNone, and setData rebuilds the wrapped list and picks the starting selection.
 * Subclasses supply rows through getViewHolder, and onChildItemClickListener hears about every
 * click after the state has changed.
 */
package com.quavatro.cyvozo.business.room.wish.view.adpter

import android.view.View

import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

abstract class SingleSelectAdapter<T>(
    private val itemLayoutId: Int,
    private val selectFirstIfNone: Boolean = true,
    var onChildItemClickListener: OnItemSelectedListener<T>? = null
) : BaseNewRecyclerAdapter<SingleSelectAdapter.SelectableItem<T>>() {


    abstract fun getViewHolder(itemView: View): BaseRecyclerViewHolder<SelectableItem<T>>

    /**
     * -1 means no row is selected; any other value indexes into items.
     */
    var selectedPosition: Int = -1
        private set

    var selectedItem: T? = null
        private set

    init {
        setItemLayoutRes(itemLayoutId)
        val clickListener: BaseNewRecyclerAdapter.OnItemClickListener<SelectableItem<T>>
        if (selectFirstIfNone) {
            clickListener = object : BaseNewRecyclerAdapter.OnItemClickListener<SelectableItem<T>> {
                override fun onItemClick(view: View, channel: SelectableItem<T>, position: Int) {
                    // Clears the old row's flag before marking the new one. Clicking the already
                    // selected row clears it and sets it again, so it stays selected.
                    if (selectedPosition != -1) {
                        items[selectedPosition].isSelected = false
                        notifyItemChanged(selectedPosition)
                    }
                    selectedPosition = position
                    selectedItem = channel.item
                    items[selectedPosition].isSelected = true
                    notifyItemChanged(selectedPosition)

                    // Called on every click, even when the selection did not change.
                    onChildItemClickListener?.onItemSelected(view, channel, position)
                }
            }
        } else {
            // Clicking the selected item again toggles it off
            clickListener = object : BaseNewRecyclerAdapter.OnItemClickListener<SelectableItem<T>> {
                override fun onItemClick(view: View, channel: SelectableItem<T>, position: Int) {
                    if (selectedPosition != -1) {
                        // A second click on the selected row flips its flag, so selection can be
                        // removed in this mode.
                        if (selectedPosition == position) {
                            items[selectedPosition].isSelected = !items[selectedPosition].isSelected
                            notifyItemChanged(selectedPosition)
                            // Reset after toggling off so selectedPosition never points at an
                            // unselected row.
                            if (!items[selectedPosition].isSelected) {
                                selectedPosition = -1
                                selectedItem = null
                            }
                        } else {
                            items[selectedPosition].isSelected = false
                            notifyItemChanged(selectedPosition)
                            selectedPosition = position
                            selectedItem = channel.item
                            items[selectedPosition].isSelected = true
                            notifyItemChanged(selectedPosition)
                        }
                    } else {
                        selectedPosition = position
                        selectedItem = channel.item
                        items[selectedPosition].isSelected = true
                        notifyItemChanged(selectedPosition)
                    }

                    // Also called after a deselect, and channel is still the clicked row.
                    onChildItemClickListener?.onItemSelected(view, channel, position)
                }
            }
        }
        setItemClickListener(clickListener)
    }


    fun setData(
        list: List<T>,
        data: T?, eq: (original: T?, target: T) -> Boolean
    ) {

        var hadSelected = false

        // Null elements never match. Every match gets isSelected true, but the last match wins the
        // fields. For example, with list [a, b, a], data a and equality as eq, rows 0 and 2 are
        // flagged and selectedPosition is 2.
        val newList = list.mapIndexed { index, t ->
            val selected = if (t == null) false else eq(data, t)
            if (selected) {
                selectedPosition = index
                selectedItem = t
                hadSelected = true
            }
            SelectableItem(t, selected)
        }

        // Runs only when eq matched no element.
        if (!hadSelected) {
            if (selectFirstIfNone) {
                if (list.isNotEmpty()) {
                    selectedPosition = 0
                    selectedItem = list[0]
                    // Set before setItems so row 0 is drawn selected from the first bind.
                    newList[0].isSelected = true
                }
            } else {
                selectedPosition = -1
                selectedItem = null
            }
        }

        // Replaces the whole list; any earlier SelectableItem flags are dropped.
        setItems(newList)

    }


    override fun onCreateViewHolder(itemView: View, viewType: Int): BaseRecyclerViewHolder<SelectableItem<T>> {
        return getViewHolder(itemView)
    }

    interface OnItemSelectedListener<T> {
        fun onItemSelected(view: View, channel: SelectableItem<T>, position: Int)
    }


    /**
     * isSelectable is not read by the single-selection logic here.
     */
    class SelectableItem<T> (
        val item: T,
        var isSelected: Boolean,
        val isSelectable: Boolean = true
    ) {
        fun getData(): T = item
    }
}
