/*
 * Shows interaction items in a two-column grid fed by a view model, where pull-to-refresh and
 * becoming visible request the list with false and the adapter's load-more requests it with true.
 * Results come back through the view model's mInteractionListModel and reach updateList. There
 * they either reveal the empty layout or fill the adapter, replacing its data when the view
 * model's page is zero and appending otherwise. Items on screen are reported through trackShow
 * after each first-page result and whenever scrolling comes to rest.
 */
package com.quavatro.cyvozo.business.cp

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.ListUtils
import com.galleza.lovepiggy.OnLoadMoreListener
import com.galleza.lovepiggy.DefaultRefreshHandler
import com.galleza.lovepiggy.FromEntityRegistry
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.FlingSpeedRecycleView
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh
import com.quavatro.cyvozo.business.cp.viewmodel.HomeInteractionListViewModel
import com.quavatro.cyvozo.business.main.home.model.entity.InteractionListModel
import com.quavatro.cyvozo.business.main.home.model.entity.InteractionModel
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeInteractionAdapter
import com.quavatro.cyvozo.business.main.home.ui.fragment.HomeFragment
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.track.codegen.TrackHomeTabLiveShow
import com.quavatro.cyvozo.tracker.Trackers
import `in`.srain.cube.views.ptr.PtrFrameLayout

class HomeInteractionListFragment : BaseViewModelFragment<HomeInteractionListViewModel>() {
    /**
     * Stays null until initView builds it, and only this fragment can assign it.
     */
    var adapter: HomeInteractionAdapter? = null
        private set

    override fun getViewModelClass(): Class<HomeInteractionListViewModel> {
        return HomeInteractionListViewModel::class.java
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<InkePullToRefresh>(R.id.recentPullToRefreshView)
            .setPullRefreshEnable(true)
        requireView().findViewById<InkePullToRefresh>(R.id.recentPullToRefreshView)
            .setPtrHandler(object : DefaultRefreshHandler() {
                override fun onRefreshBegin(frame: PtrFrameLayout?) {
                    // A manual refresh passes false, the same flag used when the fragment becomes
                    // visible, whereas load-more passes true.
                    viewModel.getList(false)
                }

            })
        requireView().findViewById<FlingSpeedRecycleView>(R.id.recentRecyclerView).apply {
            layoutManager = GridLayoutManager(this@HomeInteractionListFragment.context, 2)
            setFlingSpeedY(0.7)
            setHasFixedSize(true)

            this@HomeInteractionListFragment.adapter = HomeInteractionAdapter().apply {
                setLoadMoreEnabled(true)
                setOnLoadMoreListener(object : OnLoadMoreListener {
                    override fun onLoadMore() {
                        viewModel.getList(true)
                    }
                })
                setItemClickListener(object : BaseNewRecyclerAdapter.OnItemClickListener<InteractionModel> {
                    override fun onItemClick(v: View, item: InteractionModel, pos: Int) {
                        with(item) {
                            // Opens the tapped item's room using its liveId and uid, tagged with
                            // the home interaction source.
                            DMGT.gotoRoom(activity, liveId, FromEntityRegistry.homeInteraction, uid)
                        }
                    }

                })
            }
            // Inside apply, the unqualified adapter is the RecyclerView's own property, so this
            // attaches the fragment's field to the view.
            adapter = this@HomeInteractionListFragment.adapter

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        (parentFragment as HomeFragment?)?.setPullRefreshEnabled(true)
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // report the items left on screen once scrolling stops
                        val firstVisibleItem =
                            (this@apply.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                        val lastVisibleItem =
                            (this@apply.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                        // findFirstVisibleItemPosition gives -1 when nothing is laid out, and
                        // slice throws on an index past the data, so with 4 items and a last
                        // position of 5 nothing is reported.
                        if (firstVisibleItem >= 0 && (lastVisibleItem < (this@HomeInteractionListFragment.adapter?.data?.size
                                ?: 0))
                        ) {
                            val list = this@HomeInteractionListFragment.adapter?.data?.slice(firstVisibleItem..lastVisibleItem)
                                ?: emptyList()
                            trackShow(list)
                        }
                    }

                }

            })
        }
    }

    override fun dispatchVisibilityChanged(visible: Boolean) {
        super.dispatchVisibilityChanged(visible)
        if (visible){
            // Becoming visible reloads through onUserVisibleChanged with false, while hiding only
            // tells the adapter the page is hidden.
            onUserVisibleChanged(false)
        }else{
            adapter?.onPageHidden()
        }

    }

    /**
     * The argument goes straight to getList, so it acts as that call's load flag, not as a
     * visibility state.
     */
    fun onUserVisibleChanged(visible: Boolean) {
        viewModel.getList(visible)
    }

    override fun initViewModel() {
        super.initViewModel()
        // Bound to the fragment's lifecycle, so results stop arriving once it is destroyed.
        viewModel.mInteractionListModel.observe(this, Observer {
            updateList(it)
        })
    }


    private fun updateList(it: InteractionListModel?) {
        // The refresh indicator stops for every result, including empty and null ones.
        requireView().findViewById<InkePullToRefresh>(R.id.recentPullToRefreshView).stopRefresh()

        // show the empty view only when nothing came back and nothing is shown yet
        if (ListUtils.isEmpty(it?.list) && (adapter?.itemCount ?: 0) == 0) {
            requireView().findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.VISIBLE
            adapter?.setHasMore(activity, false)
        } else {
            // Each item's itemId and itemType both come from its type, so items of the same type
            // share one id.
            it?.list?.forEach { opt ->
                opt.itemId = opt.type.toLong()
                opt.itemType = opt.type
            }
            requireView().findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.GONE
            // A null result or any hasMore other than 1 turns load-more off.
            adapter?.setHasMore(activity, it != null && (it.hasMore == 1))
            if (viewModel.page == 0) {
                adapter?.setData(it?.list ?: emptyList())
            } else {
                adapter?.addData(it?.list ?: emptyList())
            }
        }

        // First-page results are reported here, while later pages are reported only by the scroll
        // listener once scrolling stops.
        if (viewModel.page == 0) {
            val list = it?.list ?: emptyList()
            trackShow(list)
        }
    }


    private fun trackShow(mList: List<InteractionModel>) {
        val trackerShow = TrackHomeTabLiveShow()
        // Every report from this list carries the same tab key, and each info holds an item's
        // liveId and its type as text.
        trackerShow.tab_key = "hudong"
        trackerShow.infos =
            mList.map { TrackHomeTabLiveShow.Info(it.liveId, it.type.toString()) }
        Trackers.getInstance().sendTrackData(trackerShow)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_cp_list
    }

}
