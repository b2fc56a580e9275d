package com.quavatro.cyvozo.common.widget.recycler

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseRecyclerViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    var itemClickListener: BaseNewRecyclerAdapter.OnItemClickListener<T>? = null
    var itemLongClickListener: BaseNewRecyclerAdapter.OnItemLongClickListener<T>? = null

    var item: T? = null
        private set
    var itemPosition = 0
        private set

    init {

        view.setOnClickListener { clickedView ->
            this.item?.let {
                // position is the index in the items, not the adapter position.
                this.itemClickListener?.onItemClick(view = clickedView, item = it, position = this.itemPosition)
            }
        }

        view.setOnLongClickListener {
            this.item?.let { _ ->
                this.itemLongClickListener?.onItemLongClick(view = it, item = this.item!!, position = this.itemPosition)
                // The long click is consumed only when a listener is set.
                this.itemLongClickListener != null
            } ?: false
        }
    }

    open fun bind(position: Int, item: T?) {
        this.item = item
        this.itemPosition = position
    }

    open fun onRecycle() {}
}
