package com.quavatro.cyvozo.business.main.home.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.LoadMoreStatusView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.home.model.entity.InteractionModel
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeInteractionViewHolder
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.common.widget.recycler.DefaultLoadMoreView

/**
 * Every view type is inflated from the same item_interaction layout; the view type alone picks the
 * holder class that binds it.
 */
class HomeInteractionAdapter : BaseNewRecyclerAdapter<InteractionModel>() {
    companion object {}

    init {
        setItemLayoutRes(R.layout.item_interaction)
        // view types: 1 classical, 2 friend, 3 company
        putLayoutRes(1, R.layout.item_interaction)
        putLayoutRes(2, R.layout.item_interaction)
        putLayoutRes(3, R.layout.item_interaction)
    }

    override fun newViewHolder(
        view: View,
        viewType: Int,
    ): BaseRecyclerViewHolder<InteractionModel> {
        // Any view type other than 1, 2 or 3, including the one registered without a type, gets a
        // plain BaseRecyclerViewHolder.
        return when (viewType) {
            1 -> HomeInteractionViewHolder.ClassicalViewHolder(view)
            2 -> HomeInteractionViewHolder.FriendViewHolder(view)
            3 -> HomeInteractionViewHolder.CompanyViewHolder(view)
            else -> BaseRecyclerViewHolder<InteractionModel>(view)
        }
    }

    /** The rows now attached to the list (on screen or just off it). */
    private val shownHolders = HashSet<RecyclerView.ViewHolder>()

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        shownHolders.add(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        shownHolders.remove(holder)
    }

    /**
     * The page went out of sight: the rows shown stop their animations, as a recycled row does.
     */
    fun onPageHidden() {
        shownHolders.forEach { (it as? BaseRecyclerViewHolder<*>)?.onRecycle() }
    }

    /**
     * Only a DefaultLoadMoreView gets these texts; any other load-more view keeps its own.
     */
    override fun onLoadMoreViewAttached(view: LoadMoreStatusView) {
        (view as? DefaultLoadMoreView)?.setLoadingText("正在加载更多房间～")
        (view as? DefaultLoadMoreView)?.setNoMoreText("没有更多数据了哦")
    }
}
