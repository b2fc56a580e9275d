/*
 * Builds the scrolling list of one hot-content tab from nine row kinds, each with its own layout,
 * holder class and column width. init registers a layout per type id, onCreateViewHolder maps the
 * same id to a holder, and getSpanSizeForType gives the width. Attach and detach events go through
 * attachHolder and detachHolder, which start or stop the work of the recommend-enter and
 * recommend-partner rows while they are on screen. tagModel must be set before banner rows are
 * created, and release clears it.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.LoadMoreStatusView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotListItem
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotBannerViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotNotesViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotRankViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotRecommendEnterViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotRecommendPartnerViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotRoomEmptyViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotRoomViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotTitleViewHolder
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.common.widget.recycler.DefaultLoadMoreView

class HomeHotContentAdapter : BaseNewRecyclerAdapter<HomeHotListItem>() {

    //cell type
    private val ITEM_TYPE_BANNER = 0
    /**
     * The values are out of order but must stay distinct. Each one keys a layout in init, a holder
     * in onCreateViewHolder and a width in getSpanSizeForType, so a new type needs an entry in all
     * three.
     */
    private val ITEM_TYPE_ROOM = 1
    private val ITEM_TYPE_RANK = 5
    private val ITEM_TYPE_TITLE = 3
    private val ITEM_TYPE_MORE = 4
    private val ITEM_TYPE_NOTES = 2
    private val ITEM_TYPE_EMPTY_ROOM = 6
    private val ITEM_TYPE_ENTER = 7
    private val ITEM_TYPE_PARTNER = 8

    init {
        // Stable ids tell RecyclerView to match rows across data changes by item id rather than by
        // position.
        setHasStableIds(true)
        registerItemLayout(ITEM_TYPE_BANNER, R.layout.item_home_hot_banner)
        registerItemLayout(ITEM_TYPE_ROOM, R.layout.item_home_hot_room)
        registerItemLayout(ITEM_TYPE_RANK, R.layout.item_home_hot_rank_toolbar)
        registerItemLayout(ITEM_TYPE_TITLE, R.layout.item_home_hot_title)
        registerItemLayout(ITEM_TYPE_MORE, R.layout.item_home_hot_room_more)
        registerItemLayout(ITEM_TYPE_NOTES, R.layout.item_home_hot_notes)
        registerItemLayout(ITEM_TYPE_EMPTY_ROOM, R.layout.item_homehot_room_empty)
        registerItemLayout(ITEM_TYPE_ENTER, R.layout.item_home_hot_recommend_enter_room)
        registerItemLayout(ITEM_TYPE_PARTNER, R.layout.item_home_hot_recommend_anchor_list)
    }

    /**
     * Only banner holders receive this, and only when they are created, so changing it later
     * reaches only banner holders built after the change.
     */
    var tagModel: HomeRecommendTagModel? = null

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // The cast lets attachHolder, which takes the typed holder, run the base attach logic plus
        // the per-type start calls.
        attachHolder(holder as BaseRecyclerViewHolder<HomeHotListItem>)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        detachHolder(holder as BaseRecyclerViewHolder<HomeHotListItem>)
    }

    override fun onCreateViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<HomeHotListItem> {
        // ROOM and MORE share one holder class and differ only by its boolean flag. An unknown
        // type gets a plain BaseRecyclerViewHolder, so it shows its layout with no type-specific
        // behaviour.
        val holder = when (viewType) {
            ITEM_TYPE_BANNER -> HomeHotBannerViewHolder(view, tagModel)
            ITEM_TYPE_ROOM -> HomeHotRoomViewHolder(view, false)
            ITEM_TYPE_NOTES -> HomeHotNotesViewHolder(view)
            ITEM_TYPE_TITLE -> HomeHotTitleViewHolder(view)
            ITEM_TYPE_MORE -> HomeHotRoomViewHolder(view, true)
            ITEM_TYPE_RANK -> HomeHotRankViewHolder(view)
            ITEM_TYPE_EMPTY_ROOM -> HomeHotRoomEmptyViewHolder(view)
            ITEM_TYPE_ENTER -> HomeHotRecommendEnterViewHolder(view)
            ITEM_TYPE_PARTNER -> HomeHotRecommendPartnerViewHolder(view)
            else -> BaseRecyclerViewHolder(view)
        }
        return holder
    }

    fun attachHolder(holder: BaseRecyclerViewHolder<HomeHotListItem>) {
        // The base attach runs before the type-specific start. Enter rows start their content, and
        // partner rows refresh the nested holders that are visible.
        super.onViewAttachedToWindow(holder)
        (holder as? HomeHotRecommendEnterViewHolder)?.apply {
            this.startAll()
        }
        (holder as? HomeHotRecommendPartnerViewHolder)?.apply {
            this.refreshVisibleHolders()
        }
    }

    fun detachHolder(holder: BaseRecyclerViewHolder<HomeHotListItem>) {
        // Mirrors attachHolder, so work started on attach is stopped or released when the row
        // scrolls off.
        super.onViewDetachedFromWindow(holder)
        (holder as? HomeHotRecommendEnterViewHolder)?.apply {
            this.stopAll()
        }
        (holder as? HomeHotRecommendPartnerViewHolder)?.apply {
            this.releaseVisibleHolders()
        }
    }

    override fun onLoadMoreViewAttached(view: LoadMoreStatusView) {
        //默认的底部显示加载文案
        (view as? DefaultLoadMoreView)?.apply {
            this.setLoadingText("正在加载更多房间～")
        }
        (view as? DefaultLoadMoreView)?.apply {
            this.setNoMoreText("没有更多推荐房间了哦～")
        }
    }

    override fun release() {
        super.release()
        // Clearing tagModel after the base release means holders created after release get a null
        // tag model.
        tagModel = null
    }

    //每种 cell type 占的列数
    override fun getSpanSizeForType(viewType: Int): Int {
        // Full-width rows return 6, rooms return 2 and MORE returns 3. Three rooms (3 × 2) or two
        // MORE cells (2 × 3) fill the same width as one banner.
        return when (viewType) {
            ITEM_TYPE_BANNER -> {
                6
            }
            ITEM_TYPE_MORE -> {
                3
            }
            ITEM_TYPE_EMPTY_ROOM, ITEM_TYPE_RANK, ITEM_TYPE_NOTES, ITEM_TYPE_TITLE, ITEM_TYPE_ENTER, ITEM_TYPE_PARTNER -> {
                6
            }
            else -> 2
        }
    }
}
