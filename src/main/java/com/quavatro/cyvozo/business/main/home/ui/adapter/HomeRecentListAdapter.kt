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
        attachHolder(holder as BaseRecyclerViewHolder<LiveModel>)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        detachHolder(holder as BaseRecyclerViewHolder<LiveModel>)
    }

    /**
     * Recycling goes through the one-argument onBindViewHolder overload below, which ends by
     * calling recycle() on the holder.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        onBindViewHolder(holder as BaseRecyclerViewHolder<LiveModel>)
    }

    override fun newViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<LiveModel> {
        return HomeRecentViewHolder(view)
    }

    /**
     * The base bind runs first; only a HomeRecentViewHolder then gets recycle(), and other holders
     * get just the base call.
     */
    override fun onBindViewHolder(holder: BaseRecyclerViewHolder<LiveModel>) {
        super.onBindViewHolder(holder)
        (holder as? HomeRecentViewHolder)?.recycle()
    }

    /**
     * Runs the base attach before the holder's own attach(); detachHolder keeps the same order.
     */
    fun attachHolder(holder: BaseRecyclerViewHolder<LiveModel>) {
        super.onViewAttachedToWindow(holder)
        (holder as? HomeRecentViewHolder)?.attach()
    }

    fun detachHolder(holder: BaseRecyclerViewHolder<LiveModel>) {
        super.onViewDetachedFromWindow(holder)
        (holder as? HomeRecentViewHolder)?.detach()
    }
}
