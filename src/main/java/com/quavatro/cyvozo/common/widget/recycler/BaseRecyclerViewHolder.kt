package com.quavatro.cyvozo.common.widget.recycler

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseRecyclerViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    var itemClickListener: BaseNewRecyclerAdapter.OnItemClickListener<T>? = null
    var itemLongClickListener: BaseNewRecyclerAdapter.OnItemLongClickListener<T>? = null

    @get:JvmName("getBoundItem")
    var item: T? = null
        private set
    @get:JvmName("getBoundItemPosition")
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

    /**
     * The adapter binds through bind; it keeps the item and its position and hands on along
     * bindData, onBindData, onBind, cancel and setData, so a holder binds its item by overriding
     * whichever one of them it names (and calling super to keep the chain).
     */
    open fun bind(position: Int, item: T?) {
        this.item = item
        this.itemPosition = position
        bindData(position, item)
    }

    open fun bindData(position: Int, item: T?) = onBindData(position, item)

    open fun onBindData(position: Int, item: T?) = onBind(position, item)

    open fun onBind(position: Int, item: T?) = cancel(position, item)

    open fun cancel(position: Int, item: T?) = setData(position, item)

    open fun setData(position: Int, item: T?) {
        this.item = item
        this.itemPosition = position
    }

    // Other names callers use for the bound item and its position.
    fun getItem(): T? = item

    fun getModel(): T? = item

    @get:JvmName("getDataValue")
    val data: T?
        get() = item

    fun getData(): T? = item

    @get:JvmName("getBindPositionValue")
    val bindPosition: Int
        get() = itemPosition

    fun getBindPosition(): Int = itemPosition

    fun getBoundPosition(): Int = itemPosition

    fun getCurrentPosition(): Int = itemPosition

    fun currentPosition(): Int = itemPosition

    fun getItemPosition(): Int = itemPosition

    fun getOnItemClickListener(): BaseNewRecyclerAdapter.OnItemClickListener<T>? = itemClickListener

    open fun onRecycle() {}
}
