/*
 * An adapter base that lays out a list of items with at most one header row before them and one
 * footer row after them, each row being a vertical LinearLayout that holds the views added to it.
 * Adapter positions map as header (if any), then the items, then the footer as the last position.
 * Each item's view type comes from AdapterItem.itemType or else one shared reserved type, and a
 * SparseIntArray maps view types to layouts that createItemViewHolder inflates. Holder creation,
 * binding and recycling pass along chains of open methods, so a subclass may override whichever
 * name it uses. Once attached, a scroll listener calls loadMoreListener near the end;
 * updateLoadMore builds the load-more view and places it in the footer.
 */
package com.quavatro.cyvozo.common.widget.recycler

import android.annotation.SuppressLint
import android.content.Context
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.Space

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galleza.lovepiggy.AdapterItem
import com.galleza.lovepiggy.LoadMoreStatusView
import com.galleza.lovepiggy.OnLoadMoreListener
import com.quavatro.cyvozo.logger.IKLog

abstract class BaseNewRecyclerAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        // View types reserved by the adapter itself
        private const val TYPE_ITEM_QUOTIENT_DEFAULT = -100
        /**
         * The type of every item that is not an AdapterItem; its layout is the one given to
         * setItemLayoutRes.
         */
        private const val TYPE_ITEM_QUOTIENT_ONLY_ONE = -101
        private const val TYPE_ITEM_QUOTIENT_HEAD = -102
        private const val TYPE_ITEM_QUOTIENT_FOOTER = -103
    }

    /**
     * Holds all header views; null means there is no header row, and headerCount() derives from
     * this.
     */
    private var headerView: LinearLayout? = null
    private var footerView: LinearLayout? = null
    private var loadMoreView: LoadMoreStatusView? = null
    /**
     * Kept so onDetachedFromRecyclerView removes the same listener that onAttachedToRecyclerView
     * added.
     */
    private var loadMoreScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Maps view type to layout resource; get returns 0 for a type never registered, which
     * createItemViewHolder turns into an empty Space view.
     */
    private val typeArray by lazy { SparseIntArray() }

    @get:JvmName("getItemList")
    @set:JvmName("setItemList")
    protected var items: List<T> = listOf()
    @set:JvmName("putItemClickListener")
    var itemClickListener: OnItemClickListener<T>? = null
    @set:JvmName("putItemLongClickListener")
    var itemLongClickListener: OnItemLongClickListener<T>? = null
    @set:JvmName("putLoadMoreListener")
    var loadMoreListener: OnLoadMoreListener? = null
    @set:JvmName("putLoadMoreEnabled")
    var loadMoreEnabled = false
    /**
     * Values below 1 are raised to 1, so setting 0 or -5 stores 1; reset() also puts it back to 1.
     */
    var defaultType = 1
        set(value) {
            field = value.coerceAtLeast(1)
        }

    interface OnItemLongClickListener<T> {
        fun onItemLongClick(view: View, item: T, position: Int)
    }

    interface OnItemClickListener<T> {
        fun onItemClick(view: View, item: T, position: Int)
    }

    /**
     * Makes the holder of an item view. Subclasses override this or one of the names it hands on
     * to: onCreateViewHolder(View, Int), createViewHolder(View, Int), onCreateItemViewHolder; the
     * last gives a plain holder.
     */
    open fun newViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<T> = onCreateViewHolder(view, viewType)

    open fun onCreateViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<T> = createViewHolder(view, viewType)

    open fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<T> = onCreateItemViewHolder(view, viewType)

    open fun onCreateItemViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<T> = BaseRecyclerViewHolder(view)

    /**
     * The cast holds for holders made by createItemViewHolder, whose return type is
     * BaseRecyclerViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as BaseRecyclerViewHolder<T>, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        recycleItem(holder as BaseRecyclerViewHolder<T>)
    }

    fun setItemLayoutRes(@LayoutRes layoutRes: Int) {
        putLayoutRes(TYPE_ITEM_QUOTIENT_ONLY_ONE, layoutRes)
    }

    /**
     * A later call for the same view type replaces the earlier layout; a layout of 0 or below
     * yields a Space view.
     */
    fun putLayoutRes(viewType: Int, @LayoutRes layoutRes: Int) {
        typeArray.put(viewType, layoutRes)
    }

    // Other names callers use for setItemLayoutRes and putLayoutRes.
    fun setLayoutRes(@LayoutRes layoutRes: Int) = setItemLayoutRes(layoutRes)

    fun setLayoutResource(@LayoutRes layoutRes: Int) = setItemLayoutRes(layoutRes)

    fun setItemLayout(@LayoutRes layoutRes: Int) = setItemLayoutRes(layoutRes)

    fun setItemLayoutId(@LayoutRes layoutRes: Int) = setItemLayoutRes(layoutRes)

    fun addItemType(@LayoutRes layoutRes: Int) = setItemLayoutRes(layoutRes)

    fun addItemType(viewType: Int, @LayoutRes layoutRes: Int) = putLayoutRes(viewType, layoutRes)

    fun registerItemLayout(viewType: Int, @LayoutRes layoutRes: Int) = putLayoutRes(viewType, layoutRes)

    fun addItemLayout(viewType: Int, @LayoutRes layoutRes: Int) = putLayoutRes(viewType, layoutRes)

    /** The layout of items that are no AdapterItem; 0 while none is set. */
    var layoutResId: Int
        get() = typeArray.get(TYPE_ITEM_QUOTIENT_ONLY_ONE)
        set(value) = setItemLayoutRes(value)

    var layoutId: Int
        get() = layoutResId
        set(value) = setItemLayoutRes(value)

    @get:JvmName("getLayoutResValue")
    @set:JvmName("setLayoutResValue")
    var layoutRes: Int
        get() = layoutResId
        set(value) = setItemLayoutRes(value)

    @get:JvmName("getItemLayoutValue")
    @set:JvmName("setItemLayoutValue")
    var itemLayout: Int
        get() = layoutResId
        set(value) = setItemLayoutRes(value)

    /**
     * Runs RecyclerView's own handling first, then the recycleHolder chain, which ends in
     * holder.onRecycle().
     */
    open fun recycleItem(holder: BaseRecyclerViewHolder<T>) {
        super.onViewRecycled(holder)
        recycleHolder(holder)
    }

    open fun recycleHolder(holder: BaseRecyclerViewHolder<T>) = onHolderRecycled(holder)

    open fun onHolderRecycled(holder: BaseRecyclerViewHolder<T>) {
        holder.onRecycle()
    }

    /**
     * Header and footer holders wrap the shared container views; every other type inflates its
     * registered layout, and every holder created after the header and footer checks gets the
     * adapter's click listeners.
     */
    open fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<T> {

        if (viewType == TYPE_ITEM_QUOTIENT_HEAD && headerView != null) {
            // A view can have only one parent, so the single header container is detached from
            // parent before a new holder wraps it, in case it is still attached there.
            parent.removeView(headerView)
            return BaseRecyclerViewHolder(headerView!!)
        }

        if (viewType == TYPE_ITEM_QUOTIENT_FOOTER && footerView != null) {
            parent.removeView(footerView)
            return BaseRecyclerViewHolder(footerView!!)
        }

        val layoutRes = typeArray.get(viewType)
        val view = if (layoutRes <= 0) Space(parent.context) else
            LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)

        // The DEFAULT type with a registered layout gets a plain holder and skips the subclass
        // chain; every other type, including one that fell back to Space, goes through
        // newViewHolder.
        val holder = if (viewType == TYPE_ITEM_QUOTIENT_DEFAULT && layoutRes > 0) {
            BaseRecyclerViewHolder(view)
        } else {
            newViewHolder(view, viewType)
        }

        // Listeners are copied when the holder is made, so changing the adapter's listeners later
        // reaches only holders created afterwards.
        holder.itemClickListener = itemClickListener
        holder.itemLongClickListener = itemLongClickListener

        return holder
    }

    open fun bindViewHolder(hostViewHolder: BaseRecyclerViewHolder<T>, position: Int) = onBindItem(hostViewHolder, position)

    open fun onBindItem(hostViewHolder: BaseRecyclerViewHolder<T>, position: Int) = onBindItemViewHolder(hostViewHolder, position)

    open fun onBindItemViewHolder(hostViewHolder: BaseRecyclerViewHolder<T>, position: Int) {

        // Shifts past the header row; with a header, position 3 binds items[2]. Header and footer
        // positions fall outside items.indices and bind nothing.
        val itemPosition = position - headerCount()
        if (itemPosition in items.indices) {
            val item = items[itemPosition]
            hostViewHolder.bind(itemPosition, item)
        }
    }

    /**
     * For example, 5 items with a header and a footer give 7 positions.
     */
    override fun getItemCount(): Int = items.size + headerCount() + footerCount()

    /**
     * Header and footer rows get fixed ids, an AdapterItem supplies its own itemId, and any other
     * item uses its adapter position.
     */
    override fun getItemId(position: Int): Long {
        val itemPosition = position - headerCount()
        return when {
            itemPosition < 0 -> {
                -1000L
            }
            // Checked before the items.size test because the footer's shifted position equals
            // items.size; with a header, 3 items and a footer, position 4 shifts to 3 and must be
            // taken as the footer.
            footerCount() > 0 && position == itemCount - 1 -> {
                -1001L
            }
            itemPosition >= items.size -> {
                position.toLong()
            }
            else -> when (val data = items[itemPosition]) {
                is AdapterItem -> {
                    data.itemId
                }
                else -> {
                    position.toLong()
                }
            }
        }
    }

    /**
     * With a header, 3 items and a footer, itemCount is 5: position 0 gives HEAD, 1 to 3 give each
     * item's type and 4 gives FOOTER.
     */
    override fun getItemViewType(position: Int): Int {

        val itemPosition = position - headerCount()
        return when {
            itemPosition < 0 -> {
                TYPE_ITEM_QUOTIENT_HEAD
            }
            footerCount() > 0 && position == itemCount - 1 -> {
                TYPE_ITEM_QUOTIENT_FOOTER
            }
            // Reached only for a position past every row; it logs and falls back to the DEFAULT
            // type.
            itemPosition >= items.size -> {
                IKLog.d("getItemViewType $position is index out of data size ${items.size}")
                TYPE_ITEM_QUOTIENT_DEFAULT
            }
            else -> when (val data = items[itemPosition]) {
                is AdapterItem -> {
                    data.itemType
                }
                else -> {
                    TYPE_ITEM_QUOTIENT_ONLY_ONE
                }
            }
        }
    }

    /**
     * Hook for grid layouts: the number of spans a row of this type takes; header and footer rows
     * always take the full width.
     */
    open fun getSpanSizeForType(viewType: Int): Int = 1

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                // Only downward scrolling can trigger a load, and only while loading more is
                // enabled and a listener is set.
                if (dy > 0 && loadMoreEnabled && loadMoreListener != null) {
                    val loadMoreView = this@BaseNewRecyclerAdapter.loadMoreView
                    // 1 means a load is already running
                    if (loadMoreView == null || loadMoreView.getLoadMoreStatus() != 1) {
                        // Requires the layout manager to be a LinearLayoutManager;
                        // GridLayoutManager qualifies as a subclass.
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        val itemCount = itemCount
                        // Fires when the last position is fully visible; with itemCount 11, a last
                        // visible position of 10 triggers it.
                        if (lastCompletelyVisibleItemPosition >= itemCount - 1) {

                            // The status is set to 1 before the listener runs, so further scroll
                            // events skip loading until addItems, setItems or updateLoadMore
                            // change it.
                            this@BaseNewRecyclerAdapter.loadMoreView?.setLoadMoreStatus(1)
                            loadMoreListener?.onLoadMore()
                        }
                    }
                }
            }
        }
        loadMoreScrollListener = scrollListener
        recyclerView.addOnScrollListener(scrollListener)

        // Span lookup is only needed for grids; other layout managers keep only the scroll
        // listener.
        if (recyclerView.layoutManager !is GridLayoutManager) {
            return
        }

        val manager = recyclerView.layoutManager as GridLayoutManager
        // With spanCount 3, header and footer rows return 3 so they span the row, while items use
        // getSpanSizeForType.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (val viewType = getItemViewType(position)) {
                    TYPE_ITEM_QUOTIENT_HEAD, TYPE_ITEM_QUOTIENT_FOOTER -> manager.spanCount
                    else -> getSpanSizeForType(viewType)
                }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        loadMoreScrollListener?.let { recyclerView.removeOnScrollListener(it) }
        loadMoreScrollListener = null
    }

    /**
     * Replaces the list reference, resets the load-more status to 0 and redraws every row.
     */
    fun setItems(list: List<T>) {
        items = list
        loadMoreView?.setLoadMoreStatus(0)
        notifyDataSetChanged()
    }

    fun getItems(): List<T> = items

    // Other names callers use for the item list and its setters.
    @get:JvmName("getDataListValue")
    val dataList: List<T>
        get() = items

    fun getDataList(): List<T> = items

    val data: List<T>
        get() = items

    open fun setData(list: List<T>) = setItems(list)

    fun replaceData(list: List<T>) = setItems(list)

    fun updateData(list: List<T>) = setItems(list)

    fun addData(list: List<T>) = addItems(list)

    fun clearData() = clearItems()

    fun notifyDataChanged() = notifyDataSetChanged()

    fun setItemClickListener(listener: OnItemClickListener<T>?) {
        itemClickListener = listener
    }

    fun setItemLongClickListener(listener: OnItemLongClickListener<T>?) {
        itemLongClickListener = listener
    }

    fun setLoadMoreListener(listener: OnLoadMoreListener?) {
        loadMoreListener = listener
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) = setLoadMoreListener(listener)

    fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    fun setHasMore(context: Context, hasMore: Boolean) = updateLoadMore(context, hasMore)

    fun updateFooter(context: Context, hasMore: Boolean) = updateLoadMore(context, hasMore)

    /**
     * Load-more is turned off before the list empties, so the empty list cannot trigger a load
     * through the scroll listener.
     */
    open fun clearItems() {
        this.loadMoreEnabled = false
        setItems(emptyList<T>())
    }

    open fun release() = reset()

    /**
     * Drops header, footer, load-more state, listeners and items; no notify call is made here.
     */
    open fun reset() {

        headerView?.removeAllViews()
        headerView = null

        footerView?.removeAllViews()
        footerView = null

        loadMoreView = null
        loadMoreEnabled = false
        loadMoreListener = null

        itemClickListener = null
        itemLongClickListener = null

        defaultType = 1
        if (items.isNotEmpty()) {
            items = emptyList()
        }
    }

    /**
     * The header count is read before items change so the inserted range is right: with a header
     * and 4 items, adding 2 inserts at adapter positions 5 and 6.
     */
    fun addItems(added: List<T>) {
        val startPosition = items.size
        val headerCount = headerCount()
        // List plus builds a new list, so neither the previous list nor added is changed.
        items = items + added
        val loadMoreView = loadMoreView
        // A load that was running is marked done, so the next scroll to the end can trigger
        // another.
        if (loadMoreView != null && loadMoreView.getLoadMoreStatus() == 1) {
            loadMoreView.setLoadMoreStatus(0)
        }
        notifyItemRangeInserted(startPosition + headerCount, added.size)
    }

    /**
     * The view is detached from any earlier parent, then added to a header container that is
     * created on first use.
     */
    fun addHeaderView(view: View) {

        if (view.parent != null) {
            val genericParent = view.parent as ViewGroup
            genericParent.removeView(view)
        }

        if (headerView == null) {
            headerView = LinearLayout(view.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
            }
        }

        val childCount = headerView?.childCount ?: 0
        IKLog.d("HomeHot/addHeadView childCount=$childCount")

        headerView?.addView(view)
        // Only the first header view adds a row; later views grow the existing row at position 0.
        if (childCount == 0) {
            notifyItemInserted(0)
        }
    }

    fun addFooterView(view: View) {
        addFooterView(view, -1)
    }

    /**
     * An index of -1 appends, as LinearLayout.addView does; since the view is first removed from
     * any parent, re-adding it moves it rather than adding it twice.
     */
    fun addFooterView(view: View, index: Int) {

        if (view.parent != null) {
            val genericParent = view.parent as ViewGroup
            genericParent.removeView(view)
        }

        val footerAdded = footerView == null
        if (footerView == null) {
            footerView = LinearLayout(view.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
            }
        }

        val childCount = footerView?.childCount ?: 0
        footerView?.addView(view, index)
        // A new row is announced only when the footer container was just created; it is then the
        // last position, itemCount - 1.
        if (footerAdded) {
            notifyItemInserted(itemCount - 1)
        }
    }

    /**
     * position is an index into items; the removed row is notified at that index shifted past the
     * header.
     */
    fun removeItem(position: Int) {
        when (val arrayList = items) {
            is ArrayList<T> -> {
                arrayList.removeAt(position)
            }
            is MutableList<T> -> {
                arrayList.removeAt(position)
            }
        }
        notifyItemRemoved(position + headerCount())
    }

    /**
     * Disabling sets status 3 if a load is running and 0 otherwise, and keeps the view in the
     * footer; enabling creates the view on first use and puts it first in the footer.
     */
    @SuppressLint("InflateParams")
    open fun updateLoadMore(context: Context, enabled: Boolean) {

        loadMoreEnabled = enabled

        if (!enabled) {
            if (loadMoreView != null && loadMoreView!!.getLoadMoreStatus() == 1) {
                loadMoreView!!.setLoadMoreStatus(3)
            } else {
                loadMoreView?.setLoadMoreStatus(0)
            }
            return
        }

        if (loadMoreView == null) {
            // onLoadMoreViewAttached runs once for each view created here, so repeated calls reuse
            // the same view without calling the hook again.
            loadMoreView = DefaultLoadMoreView(context)
            onLoadMoreViewAttached(loadMoreView!!)
        }

        loadMoreView?.getView()?.let {
            addFooterView(it, 0)
        }
    }

    open fun onLoadMoreViewAttached(loadMoreView: LoadMoreStatusView) {}

    /**
     * At most one header row exists, however many views were added to it.
     */
    private fun headerCount(): Int {
        return if (headerView != null) 1 else 0
    }

    private fun footerCount(): Int {
        return if (footerView == null) 0 else 1
    }
}
