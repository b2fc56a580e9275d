/*
 * Lists LiveModel entries with a HomeRecentViewHolder for every row and ties each row's head to
 * the row's lifecycle: reset on attach to window, cleared on detach and released on recycle. The
 * attached RecyclerView is kept so that onHide can clear the heads on rows still on screen.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeRecentViewHolder
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class HomeRecentListAdapter : BaseNewRecyclerAdapter<LiveModel>() {
    init {
        setItemLayoutRes(R.layout.home_recent_one_holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Goes through attachHolder, whose super call reaches the base adapter's
        // onViewAttachedToWindow rather than this override, so there is no recursion.
        attachHolder(holder as BaseRecyclerViewHolder<LiveModel>)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        detachHolder(holder as BaseRecyclerViewHolder<LiveModel>)
    }

    /**
     * Set only between onAttachedToRecyclerView and onDetachedFromRecyclerView, so onHide sees
     * null once the adapter is detached.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /** The page went out of sight: the shown heads stop their frame animation. */
    fun onHide() {
        val list = recyclerView ?: return
        for (i in 0 until list.childCount) {
            (list.getChildViewHolder(list.getChildAt(i)) as? HomeRecentViewHolder)?.clearHead()
        }
    }

    override fun newViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<LiveModel> {
        return HomeRecentViewHolder(view)
    }

    /**
     * The base recycling runs first; only a HomeRecentViewHolder then releases its head, and other
     * holders get just the base call.
     */
    override fun recycleHolder(holder: BaseRecyclerViewHolder<LiveModel>) {
        super.recycleHolder(holder)
        (holder as? HomeRecentViewHolder)?.releaseHead()
    }

    fun attachHolder(holder: BaseRecyclerViewHolder<LiveModel>) {
        // The base attach runs before the head is reset; detachHolder keeps the same order with
        // clearHead.
        super.onViewAttachedToWindow(holder)
        (holder as? HomeRecentViewHolder)?.resetHead()
    }

    fun detachHolder(holder: BaseRecyclerViewHolder<LiveModel>) {
        super.onViewDetachedFromWindow(holder)
        (holder as? HomeRecentViewHolder)?.clearHead()
    }
}
