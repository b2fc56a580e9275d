/*
 * Shows InteractionModel rows with three view types and picks a holder class per type in
 * newViewHolder. The adapter keeps the RecyclerView it is attached to, so onPageHidden can reach
 * the rows now on screen. That reference is held only between onAttachedToRecyclerView and
 * onDetachedFromRecyclerView. It also sets the loading and end-of-list texts on the footer view.
 */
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

class HomeInteractionAdapter : BaseNewRecyclerAdapter<InteractionModel>() {
    companion object {}

    init {
        // Types 1 to 3 all register the same layout, so they differ only in the holder class that
        // newViewHolder picks.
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
        // Any view type other than 1, 2 or 3 falls back to a plain BaseRecyclerViewHolder.
        return when (viewType) {
            1 -> HomeInteractionViewHolder.ClassicalViewHolder(view)
            2 -> HomeInteractionViewHolder.FriendViewHolder(view)
            3 -> HomeInteractionViewHolder.CompanyViewHolder(view)
            else -> BaseRecyclerViewHolder<InteractionModel>(view)
        }
    }

    private var attachedRecyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        attachedRecyclerView = null
    }

    /**
     * The page was hidden: the rows on screen stop their animations, as a recycled row does.
     */
    fun onPageHidden() {
        // Does nothing while detached; only children laid out now are visited, so holders sitting
        // in the recycled pool are not touched.
        val recyclerView = attachedRecyclerView ?: return
        for (i in 0 until recyclerView.childCount) {
            (recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as? HomeInteractionViewHolder)?.onRecycle()
        }
    }

    /**
     * Both texts are set only when the footer is a DefaultLoadMoreView; any other
     * LoadMoreStatusView is left unchanged.
     */
    override fun onLoadMoreViewAttached(view: LoadMoreStatusView) {
        (view as? DefaultLoadMoreView)?.setLoadingText("正在加载更多房间～")
        (view as? DefaultLoadMoreView)?.setNoMoreText("没有更多数据了哦")
    }
}
