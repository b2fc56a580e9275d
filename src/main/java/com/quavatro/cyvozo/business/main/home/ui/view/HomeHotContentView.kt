/*
 * Shows one home tab's feed in a six-span grid RecyclerView and builds its rows. updateList turns
 * live rooms plus data held by HomeHotViewModel into HomeHotListItem rows (banner, rank,
 * recommend-room entry, titles, top rooms, partners, then the other rooms) and hands them to
 * HomeHotContentAdapter. Each constructor inflates the layout and wires click, scroll, load-more
 * and spacing handlers. Clicks go to DMGT navigation, and scroll state goes into the view model's
 * LiveData and TabVisibility. Section refreshers find bound holders by fixed item ids, so they do
 * nothing while that row is not laid out.
 */
package com.quavatro.cyvozo.business.main.home.ui.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.galleza.lovepiggy.DensityUtil
import com.galleza.lovepiggy.DpUtil
import com.galleza.lovepiggy.FromEntityProvider
import com.galleza.lovepiggy.ListUtils
import com.galleza.lovepiggy.OnLoadMoreListener
import com.galleza.lovepiggy.SvgaVideo
import com.galleza.lovepiggy.TabVisibility
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotBroadcastModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotListItem
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendPartnerModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeHotContentAdapter
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotBannerViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotNotesViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotRankViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotRecommendEnterViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotRecommendPartnerViewHolder
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.HomeHotRoomViewHolder
import com.quavatro.cyvozo.business.main.home.ui.viewmodel.HomeHotViewModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.route.DMGT
import kotlinx.android.synthetic.main.view_home_hot_content.view.*

class HomeHotContentView : FrameLayout {

    // Null until the host assigns it. Every use is null-safe, so while it is unset, clicks on
    // types 7 and 8, scroll-state writes and load-more requests reach no view model.
    var mHomeHotViewModel: HomeHotViewModel? = null
    // The tab this page shows. The setter copies each value into the adapter, so the adapter and
    // this view always hold the same tag. Load-more only fetches while it is non-null.
    var tagModel: HomeRecommendTagModel? = null
        set(value) {
            field = value
            mAdapter.tagModel = value
        }
    // Column (0 or 1) of the last two-column room appended, so the next load-more page carries on
    // the alternation. A full rebuild sets it back to 0.
    private var lastColumnIndex: Int = 0
    // Property initializers run before any secondary constructor body, so each constructor can
    // attach this adapter directly.
    var mAdapter = HomeHotContentAdapter()
    // 48dp in pixels. Pull-to-refresh is enabled only when the first row's top sits exactly at
    // this offset.
    val topOffset = DensityUtil.dp2px(context, 48f)

    // Code-only constructor. It inflates the layout and installs the grid, click, scroll,
    // load-more and spacing handlers.
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_home_hot_content, this)
        with(homeHotListView) {
            // All animation durations are zeroed and change animations are turned off, so
            // rebinding a row in place swaps its content with no cross-fade or move.
            itemAnimator?.apply {
                addDuration = 0
                changeDuration = 0
                removeDuration = 0
                moveDuration = 0
                (this as? SimpleItemAnimator)?.supportsChangeAnimations = false
            }
            // Six spans per row. The room rows' columnIndex values (0..2 for the top three, 0..1
            // after) are read by the spacing decoration below.
            layoutManager = GridLayoutManager(context, 6)
            adapter = mAdapter
        }
        // Dispatches on itemType. Types 1 and 4 open the room with its 1-based roomIndex, 7 asks
        // the view model for recommended rooms, and 8 opens the tapped partner's room. Any other
        // type is ignored.
        mAdapter.setItemClickListener(object : BaseNewRecyclerAdapter.OnItemClickListener<HomeHotListItem> {
            override fun onItemClick(v: View, item: HomeHotListItem, position: Int) {
                IKLog.d("HomeHotContentView", "onItemClick() liveId : ${item.liveModel?.id} itemType : ${item.itemType} TagName : ${tagModel?.tag_name}")
                when {
                    //房间条目
                    (item.itemType == 1 || item.itemType == 4) -> {
                        // With no bound tag, tagModel?.tagid.toString() yields the string "null",
                        // and tag_name is passed as null.
                        DMGT.gotoRoom(context, item.liveModel, FromEntityProvider.forRoomItem(), 0, item.roomIndex.toString(), tagModel?.tagid.toString(), tagModel?.tag_name)
                    }
                    item.itemType == 7 -> mHomeHotViewModel?.getHomeRecommendRoom()
                    item.itemType == 8 -> item.partnerList?.let {
                        // partnerClickIndex is checked against the list bounds first, so an
                        // out-of-range index does nothing.
                        if (item.partnerClickIndex in it.indices) {
                            val theClickPartner = item.partnerList?.get(item.partnerClickIndex)
                            if (theClickPartner == null) {
                                IKLog.d("home_hot_click_rommend_partner is null")
                            } else {
                                // The enter action is posted before navigating. The position
                                // passed on is 1-based, so index 2 is reported as "3".
                                mHomeHotViewModel?.postHomeRecommendPartnerEnterRoomAction(theClickPartner.user.uid)
                                DMGT.gotoRoomById(context,
                                        theClickPartner.live_id,
                                        FromEntityProvider.forPartner(),
                                        theClickPartner.user.uid,
                                        (item.partnerClickIndex + 1).toString(),
                                        tagModel?.tagid.toString(),
                                        tagModel?.tag_name
                                )
                            }
                        }
                    }
                }
            }

        })
        // Couples list scrolling to pull-to-refresh, the tab bar and the match view through the
        // view model and TabVisibility.
        homeHotListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when {
                    // Any moving state (dragging or settling) locks pull-to-refresh and hides the
                    // tabs. Only a user drag also sets isHideMatchView.
                    newState != RecyclerView.SCROLL_STATE_IDLE -> {
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            mHomeHotViewModel?.isHideMatchView?.value = true
                        }
                        mHomeHotViewModel?.enablePullToRefresh?.value = false
                        TabVisibility.setVisible(false)
                    }
                    else -> {
                        // GridLayoutManager extends LinearLayoutManager, so this cast holds for
                        // the manager set in the constructor.
                        val firstVisibleItemPosition = (homeHotListView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        // Coming to rest with one of positions 0..3 at the top shows the tabs.
                        // Further down, they show only when the top row is a room holder that is
                        // partly cut off.
                        if (firstVisibleItemPosition <= 3) {
                            TabVisibility.setVisible(true)
                        } else {
                            val findViewHolderForLayoutPosition = recyclerView.findViewHolderForLayoutPosition(firstVisibleItemPosition)
                            TabVisibility.setVisible(findViewHolderForLayoutPosition is HomeHotRoomViewHolder && findViewHolderForLayoutPosition.isFullyVisible().not())
                        }
                        // The holder for position 0 is null once it is off screen, and null ==
                        // topOffset is false, so refresh stays off until the list is back at the
                        // very top.
                        val itemViewHolder = recyclerView.findViewHolderForLayoutPosition(0)
                        mHomeHotViewModel?.enablePullToRefresh?.value = itemViewHolder?.itemView?.top == topOffset
                    }
                }
            }

            // Keeps isShowOrHideTabs in step with scroll direction: scrolling up shows the tabs
            // and scrolling down hides them. It writes only on a change, so observers are not
            // fired for every scroll event.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A zero dy, as reported after a layout pass, forces the tabs to show.
                if (dy == 0) {
                    mHomeHotViewModel?.isShowOrHideTabs?.value = true
                    return
                }
                // An unset value counts as hidden, so the first upward scroll emits true.
                val isShow = mHomeHotViewModel?.isShowOrHideTabs?.value ?: false
                if (dy < 0 && isShow.not()) {
                    mHomeHotViewModel?.isShowOrHideTabs?.value = true
                } else if (dy > 0 && isShow) {
                    mHomeHotViewModel?.isShowOrHideTabs?.value = false
                }
            }

        })
        // Requests the next page for the bound tag, passing true as the second argument. Nothing
        // is sent while tagModel is null, for example after reset().
        mAdapter.setLoadMoreListener(OnLoadMoreListener {
            IKLog.d("HomeHot/content onLoadMoreRequest=${tagModel?.tag_name}")
            if (tagModel != null) {
                mHomeHotViewModel?.getTabContent(tagModel!!.tagid, true)
            }
        })
        // Only the three top room rows (itemType 1) get offsets. In each column, left plus right
        // comes to 7.5dp (15-7.5, 8.75-1.25, 2.5+5), so the three cells keep equal width while the
        // outer gaps are 15dp left and 5dp right. The -10dp top pulls the row up.
        homeHotListView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

                super.getItemOffsets(outRect, view, parent, state)
                // Falls back to position 0 when the params are not RecyclerView's. getOrNull
                // guards positions past the adapter's getItems() list.
                val position = (view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
                        ?: 0
                if (mAdapter.getItems().getOrNull(position)?.itemType == 1) {
                    when (mAdapter.getItems()[position].columnIndex) {
                        //第0列的Item，矫正行间距和列间距
                        0 -> outRect.set(DpUtil.dp2pxInt(15), -DpUtil.dp2pxInt(10), -DpUtil.dp2pxFloat(7.5f).toInt(), 0)
                        //第1列的Item，矫正行间距和列间距
                        1 -> outRect.set(DpUtil.dp2pxFloat(8.75f).toInt(), -DpUtil.dp2pxInt(10), -DpUtil.dp2pxFloat(1.25f).toInt(), 0)
                        //第2列的Item，矫正行间距和列间距
                        2 -> outRect.set(DpUtil.dp2pxFloat(2.5f).toInt(), -DpUtil.dp2pxInt(10), DpUtil.dp2pxInt(5), 0)
                    }
                }
            }
        })
    }

    // XML-inflation constructor. Its setup steps are the same as those of the code-only
    // constructor.
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        View.inflate(context, R.layout.view_home_hot_content, this)
        with(homeHotListView) {
            // Zeroed durations stop rows from animating when they are rebound in place.
            itemAnimator?.apply {
                addDuration = 0
                changeDuration = 0
                removeDuration = 0
                moveDuration = 0
                (this as? SimpleItemAnimator)?.supportsChangeAnimations = false
            }
            layoutManager = GridLayoutManager(context, 6)
            adapter = mAdapter
        }
        // Same itemType dispatch as above: rooms, the recommend-room entry and partners.
        mAdapter.setItemClickListener(object : BaseNewRecyclerAdapter.OnItemClickListener<HomeHotListItem> {
            override fun onItemClick(v: View, item: HomeHotListItem, position: Int) {
                IKLog.d("HomeHotContentView", "onItemClick() liveId : ${item.liveModel?.id} itemType : ${item.itemType} TagName : ${tagModel?.tag_name}")
                when {
                    //房间条目
                    (item.itemType == 1 || item.itemType == 4) -> {
                        DMGT.gotoRoom(context, item.liveModel, FromEntityProvider.forRoomItem(), 0, item.roomIndex.toString(), tagModel?.tagid.toString(), tagModel?.tag_name)
                    }
                    item.itemType == 7 -> mHomeHotViewModel?.getHomeRecommendRoom()
                    item.itemType == 8 -> item.partnerList?.let {
                        // An out-of-range partner index is ignored.
                        if (item.partnerClickIndex in it.indices) {
                            val theClickPartner = item.partnerList?.get(item.partnerClickIndex)
                            if (theClickPartner == null) {
                                IKLog.d("home_hot_click_rommend_partner is null")
                            } else {
                                mHomeHotViewModel?.postHomeRecommendPartnerEnterRoomAction(theClickPartner.user.uid)
                                DMGT.gotoRoomById(context,
                                        theClickPartner.live_id,
                                        FromEntityProvider.forPartner(),
                                        theClickPartner.user.uid,
                                        (item.partnerClickIndex + 1).toString(),
                                        tagModel?.tagid.toString(),
                                        tagModel?.tag_name
                                )
                            }
                        }
                    }
                }
            }

        })
        // Same scroll coupling to refresh, tabs and match view as the code-only constructor.
        homeHotListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when {
                    newState != RecyclerView.SCROLL_STATE_IDLE -> {
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            mHomeHotViewModel?.isHideMatchView?.value = true
                        }
                        mHomeHotViewModel?.enablePullToRefresh?.value = false
                        TabVisibility.setVisible(false)
                    }
                    else -> {
                        // Valid because the grid manager is a LinearLayoutManager subclass.
                        val firstVisibleItemPosition = (homeHotListView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        if (firstVisibleItemPosition <= 3) {
                            TabVisibility.setVisible(true)
                        } else {
                            val findViewHolderForLayoutPosition = recyclerView.findViewHolderForLayoutPosition(firstVisibleItemPosition)
                            TabVisibility.setVisible(findViewHolderForLayoutPosition is HomeHotRoomViewHolder && findViewHolderForLayoutPosition.isFullyVisible().not())
                        }
                        val itemViewHolder = recyclerView.findViewHolderForLayoutPosition(0)
                        // True only while row 0 is laid out with its top at the 48dp offset.
                        mHomeHotViewModel?.enablePullToRefresh?.value = itemViewHolder?.itemView?.top == topOffset
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy == 0) {
                    mHomeHotViewModel?.isShowOrHideTabs?.value = true
                    return
                }
                val isShow = mHomeHotViewModel?.isShowOrHideTabs?.value ?: false
                if (dy < 0 && isShow.not()) {
                    mHomeHotViewModel?.isShowOrHideTabs?.value = true
                } else if (dy > 0 && isShow) {
                    mHomeHotViewModel?.isShowOrHideTabs?.value = false
                }
            }

        })
        mAdapter.setLoadMoreListener(OnLoadMoreListener {
            IKLog.d("HomeHot/content onLoadMoreRequest=${tagModel?.tag_name}")
            // A page is fetched only while a tag is bound.
            if (tagModel != null) {
                mHomeHotViewModel?.getTabContent(tagModel!!.tagid, true)
            }
        })
        // Same equal-width spacing for itemType 1 rows: 7.5dp total horizontal offset per column.
        homeHotListView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

                super.getItemOffsets(outRect, view, parent, state)
                val position = (view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
                        ?: 0
                if (mAdapter.getItems().getOrNull(position)?.itemType == 1) {
                    when (mAdapter.getItems()[position].columnIndex) {
                        //第0列的Item，矫正行间距和列间距
                        0 -> outRect.set(DpUtil.dp2pxInt(15), -DpUtil.dp2pxInt(10), -DpUtil.dp2pxFloat(7.5f).toInt(), 0)
                        //第1列的Item，矫正行间距和列间距
                        1 -> outRect.set(DpUtil.dp2pxFloat(8.75f).toInt(), -DpUtil.dp2pxInt(10), -DpUtil.dp2pxFloat(1.25f).toInt(), 0)
                        //第2列的Item，矫正行间距和列间距
                        2 -> outRect.set(DpUtil.dp2pxFloat(2.5f).toInt(), -DpUtil.dp2pxInt(10), DpUtil.dp2pxInt(5), 0)
                    }
                }
            }
        })
    }

    // Constructor with a default style attribute, where attrs may be null. Its setup matches the
    // other two.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_home_hot_content, this)
        with(homeHotListView) {
            // No row animations, as in the other constructors.
            itemAnimator?.apply {
                addDuration = 0
                changeDuration = 0
                removeDuration = 0
                moveDuration = 0
                (this as? SimpleItemAnimator)?.supportsChangeAnimations = false
            }
            layoutManager = GridLayoutManager(context, 6)
            adapter = mAdapter
        }
        mAdapter.setItemClickListener(object : BaseNewRecyclerAdapter.OnItemClickListener<HomeHotListItem> {
            override fun onItemClick(v: View, item: HomeHotListItem, position: Int) {
                IKLog.d("HomeHotContentView", "onItemClick() liveId : ${item.liveModel?.id} itemType : ${item.itemType} TagName : ${tagModel?.tag_name}")
                when {
                    //房间条目
                    (item.itemType == 1 || item.itemType == 4) -> {
                        DMGT.gotoRoom(context, item.liveModel, FromEntityProvider.forRoomItem(), 0, item.roomIndex.toString(), tagModel?.tagid.toString(), tagModel?.tag_name)
                    }
                    item.itemType == 7 -> mHomeHotViewModel?.getHomeRecommendRoom()
                    item.itemType == 8 -> item.partnerList?.let {
                        // Bounds check before reading the tapped partner.
                        if (item.partnerClickIndex in it.indices) {
                            val theClickPartner = item.partnerList?.get(item.partnerClickIndex)
                            if (theClickPartner == null) {
                                IKLog.d("home_hot_click_rommend_partner is null")
                            } else {
                                mHomeHotViewModel?.postHomeRecommendPartnerEnterRoomAction(theClickPartner.user.uid)
                                DMGT.gotoRoomById(context,
                                        theClickPartner.live_id,
                                        FromEntityProvider.forPartner(),
                                        theClickPartner.user.uid,
                                        (item.partnerClickIndex + 1).toString(),
                                        tagModel?.tagid.toString(),
                                        tagModel?.tag_name
                                )
                            }
                        }
                    }
                }
            }

        })
        homeHotListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when {
                    newState != RecyclerView.SCROLL_STATE_IDLE -> {
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            mHomeHotViewModel?.isHideMatchView?.value = true
                        }
                        mHomeHotViewModel?.enablePullToRefresh?.value = false
                        TabVisibility.setVisible(false)
                    }
                    else -> {
                        // The grid manager is a LinearLayoutManager subclass, so this cast holds.
                        val firstVisibleItemPosition = (homeHotListView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        if (firstVisibleItemPosition <= 3) {
                            TabVisibility.setVisible(true)
                        } else {
                            val findViewHolderForLayoutPosition = recyclerView.findViewHolderForLayoutPosition(firstVisibleItemPosition)
                            TabVisibility.setVisible(findViewHolderForLayoutPosition is HomeHotRoomViewHolder && findViewHolderForLayoutPosition.isFullyVisible().not())
                        }
                        val itemViewHolder = recyclerView.findViewHolderForLayoutPosition(0)
                        mHomeHotViewModel?.enablePullToRefresh?.value = itemViewHolder?.itemView?.top == topOffset
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy == 0) {
                    mHomeHotViewModel?.isShowOrHideTabs?.value = true
                    return
                }
                // A null value counts as tabs hidden.
                val isShow = mHomeHotViewModel?.isShowOrHideTabs?.value ?: false
                if (dy < 0 && isShow.not()) {
                    mHomeHotViewModel?.isShowOrHideTabs?.value = true
                } else if (dy > 0 && isShow) {
                    mHomeHotViewModel?.isShowOrHideTabs?.value = false
                }
            }

        })
        mAdapter.setLoadMoreListener(OnLoadMoreListener {
            IKLog.d("HomeHot/content onLoadMoreRequest=${tagModel?.tag_name}")
            // Skipped while no tag is bound.
            if (tagModel != null) {
                mHomeHotViewModel?.getTabContent(tagModel!!.tagid, true)
            }
        })
        homeHotListView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

                super.getItemOffsets(outRect, view, parent, state)
                val position = (view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
                        ?: 0
                // Only the top-row rooms (itemType 1) get the 7.5dp-per-column spacing.
                if (mAdapter.getItems().getOrNull(position)?.itemType == 1) {
                    when (mAdapter.getItems()[position].columnIndex) {
                        //第0列的Item，矫正行间距和列间距
                        0 -> outRect.set(DpUtil.dp2pxInt(15), -DpUtil.dp2pxInt(10), -DpUtil.dp2pxFloat(7.5f).toInt(), 0)
                        //第1列的Item，矫正行间距和列间距
                        1 -> outRect.set(DpUtil.dp2pxFloat(8.75f).toInt(), -DpUtil.dp2pxInt(10), -DpUtil.dp2pxFloat(1.25f).toInt(), 0)
                        //第2列的Item，矫正行间距和列间距
                        2 -> outRect.set(DpUtil.dp2pxFloat(2.5f).toInt(), -DpUtil.dp2pxInt(10), DpUtil.dp2pxInt(5), 0)
                    }
                }
            }
        })
    }

    // Stores the tag, which the setter also pushes to the adapter, and tells the view model which
    // tab is current. Until this is called, load-more sends nothing.
    fun bindTagModel(tagModel: HomeRecommendTagModel?) {
        this.tagModel = tagModel
        mHomeHotViewModel?.mCurrentTabModel = this.tagModel
    }

    // Rebinds only the banner row (item id 103), and only if its holder is laid out. The cast is
    // unchecked, so a holder of another type at that id would throw ClassCastException.
    fun updateBanners(banners: List<HomeBannerItemModel>?) {
        homeHotListView.findViewHolderForItemId(103L)?.apply {
            (this as HomeHotBannerViewHolder).setBanners(banners)
        }
    }

    // requireNoNulls throws IllegalArgumentException if any slot is null, so the array must be
    // fully filled. The animations start right after binding.
    fun updateRecommendRooms(roomSvgaArray: Array<SvgaVideo?>) {
        homeHotListView.findViewHolderForItemId(104L)?.apply {
            (this as? HomeHotRecommendEnterViewHolder)?.apply {
                bindResources(roomSvgaArray.requireNoNulls())
                startAll()
            }
        }
    }

    // Updates the partner row (id 105) in place. A holder of another type at that id is skipped by
    // the safe cast.
    fun updatePartners(partners:List<HomeRecommendPartnerModel>){
        homeHotListView.findViewHolderForItemId(105L)?.apply {
            (this as? HomeHotRecommendPartnerViewHolder)?.updatePartners(partners)
        }
    }

    // Asks the notes holder (id 101) to load again. Nothing happens while that holder is not laid
    // out.
    fun refreshNotes() {
        homeHotListView.findViewHolderForItemId(101L)?.apply {
            (this as HomeHotNotesViewHolder).loadNotes()
        }
    }

    // Pushes new notes into the id-101 holder when it is laid out, through an unchecked cast.
    fun updateNotes(notes: HomeNotesContentModel) {
        homeHotListView.findViewHolderForItemId(101L)?.apply {
            (this as HomeHotNotesViewHolder).updateNotes(notes)
        }
    }

    // Binds the broadcast data to the rank row (id 100), which updateList always adds on a full
    // rebuild.
    fun updateRank(rank: HomeHotBroadcastModel) {
        homeHotListView.findViewHolderForItemId(100L)?.apply {
            (this as HomeHotRankViewHolder).bindBroadcast(rank)
        }
    }

    // Builds the tab's rows. A load-more call appends two-column rooms after the current ones.
    // Otherwise the whole list is rebuilt in this order: banner (only if the view model has one),
    // rank, recommend-room entry, hot-recommend title, up to three top rooms, partners,
    // recommend-room title, an itemType 6 row when no further rooms exist, then the remaining
    // rooms.
    fun updateList(liveModels: MutableList<LiveModel>, isLoadMore: Boolean) {
        if (isLoadMore) {
            // Worked example: if the last appended room sat in column 0, the counter starts at 1,
            // so three new rooms get columns 1, 0, 1, and lastColumnIndex ends at 1.
            var columnIndex = lastColumnIndex + 1
            // Numbering continues after every room already listed. With 3 top rooms plus 5 others,
            // the next room gets roomIndex 9.
            val roomCount = mAdapter.getItems().count { it.itemType == 1 || it.itemType == 4 }
            val paddingModels = liveModels.mapIndexed { index: Int, model: LiveModel ->
                HomeHotListItem().apply {
                    liveModel = model
                    // model.id must be numeric, since String.toLong throws NumberFormatException
                    // otherwise.
                    itemId = model.id.toLong()
                    itemType = 4
                    roomIndex = roomCount + index + 1
                    // Inside apply, the local counter shadows the item's columnIndex property. The
                    // unqualified uses therefore read and increment the counter, while
                    // this.columnIndex is the item's field.
                    this.columnIndex = columnIndex % 2
                    columnIndex++
                    lastColumnIndex = this.columnIndex
                }
            }
            mAdapter.addItems(paddingModels)
        } else {
            // A full rebuild restarts column tracking. It stays 0 if there is no room beyond the
            // first three.
            lastColumnIndex = 0
            var available = ArrayList<HomeHotListItem>()
            var remain = ArrayList<HomeHotListItem>()

            // The banner row exists only when bannerList holds a value at build time.
            mHomeHotViewModel?.bannerList?.value?.let { banners ->
                val liveHeader = HomeHotListItem().apply {
                    bannerList = banners
                    itemId = 103L
                    itemType = 0
                }
                available.add(liveHeader)
            }

            val rankHeader = HomeHotListItem().apply {
                itemId = 100L
                itemType = 5
            }
            available.add(rankHeader)

            val svgaRoomHeader = HomeHotListItem().apply {
                itemId = 104L
                itemType = 7
                // Takes the view model's current SVGA array. Later arrays can be pushed in place
                // through updateRecommendRooms.
                mRecommendRoomSvgaResArray = mHomeHotViewModel?.mRecommendRoomSvgaResArray?.value
            }
            available.add(svgaRoomHeader)

            val recommendPartnerHeader = HomeHotListItem().apply {
                itemId = 102L
                itemType = 3
                title = resources.getString(R.string.hot_recommend)
            }
            available.add(recommendPartnerHeader)

            // When ListUtils.needsPlaceholders says so, three LiveModel entries marked isNull,
            // with ids 0, 1 and 2, are appended to the caller's own list, which is changed in
            // place.
            if (ListUtils.needsPlaceholders(liveModels)) {
                //补三个占位房间
                liveModels.add(LiveModel().apply {
                    isNull = true
                    id = "0"
                })
                liveModels.add(LiveModel().apply {
                    id = "1"
                    isNull = true
                })
                liveModels.add(LiveModel().apply {
                    isNull = true
                    id = "2"
                })
            }

            // Up to three rooms become the itemType 1 top row, with columns 0, 1, 2 and roomIndex
            // 1..3.
            liveModels.take(3).forEachIndexed { index: Int, model: LiveModel ->
                available.add(HomeHotListItem().apply {
                    liveModel = model
                    itemId = model.id.toLong()
                    itemType = 1
                    columnIndex = index % 3
                    roomIndex = index + 1
                }
                )
            }

            // Every room after the third becomes itemType 4 in two alternating columns, with
            // roomIndex starting at 4. lastColumnIndex ends as the column of the last one: 8 rooms
            // leave 5 here, in columns 0,1,0,1,0, so it ends at 0.
            liveModels.drop(3).forEachIndexed { index: Int, model: LiveModel ->
                remain.add(HomeHotListItem().apply {
                    liveModel = model
                    itemId = model.id.toLong()
                    itemType = 4
                    columnIndex = index % 2
                    roomIndex = index + 4
                }.also { lastColumnIndex = it.columnIndex })
            }

            available.add(HomeHotListItem().apply {
                itemId = 105L
                itemType = 8
                // Reads the partner list from the view model at build time. updatePartners can
                // refresh it in place later.
                partnerList = mHomeHotViewModel?.mRecommendPartnerList?.value
            })
            available.add(HomeHotListItem().apply {
                itemId = 102L
                itemType = 3
                title = resources.getString(R.string.recommend_room)
            })

            // The itemType 6 row is added only when no rooms remain, and it sits where they would
            // have gone.
            if (remain.size < 1) {
                available.add(HomeHotListItem().apply {
                    itemType = 6
                })
            }
            available.addAll(remain)
            // Hands the fully built list to the adapter in one call.
            mAdapter.setItems(available)
        }
    }

    // Delegates footer visibility to the adapter, which also receives this view's context.
    fun setFooterVisible(visible: Boolean) {
        mAdapter.updateFooter(context, visible)
    }

    // Restarts the banner and SVGA animations that stopHolders halts. Only holders currently laid
    // out are affected.
    fun resumeHolders() {

        (homeHotListView.findViewHolderForItemId(103L) as? HomeHotBannerViewHolder)?.attach()
        (homeHotListView.findViewHolderForItemId(104L) as? HomeHotRecommendEnterViewHolder)?.startAll()
    }

    // Detaches the banner and stops the SVGA animations, skipping any row that is not laid out.
    fun stopHolders() {
        (homeHotListView.findViewHolderForItemId(103L) as? HomeHotBannerViewHolder)?.detach()
        (homeHotListView.findViewHolderForItemId(104L) as? HomeHotRecommendEnterViewHolder)?.stopAll()
    }

    // Clearing tagModel also clears the adapter's tag through the setter, and load-more stays idle
    // until bindTagModel runs again. The banner, notes and SVGA holders are cleaned before the
    // adapter data is cleared. lastColumnIndex is left as it is.
    fun reset() {
        tagModel = null
        (homeHotListView.findViewHolderForItemId(103L) as? HomeHotBannerViewHolder)?.detach()
        (homeHotListView.findViewHolderForItemId(101L) as? HomeHotNotesViewHolder)?.resetLoaded()
        (homeHotListView.findViewHolderForItemId(104L) as? HomeHotRecommendEnterViewHolder)?.clearAll()
        mAdapter.clearData()
    }

    // Calls reset and then asks the adapter to redraw through notifyDataChanged.
    fun refresh() {
        reset()
        mAdapter.notifyDataChanged()
    }
}
