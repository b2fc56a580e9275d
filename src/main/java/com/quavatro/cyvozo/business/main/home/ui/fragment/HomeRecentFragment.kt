/*
 * Shows the recently viewed rooms in a pull-to-refresh RecyclerView backed by HomeRecentViewModel.
 * Pull-to-refresh, the adapter's load-more callback and the page becoming visible all go through
 * loadData into viewModel.getRecentList. Results come back through the recentLiveModelList
 * LiveData that observeData watches, and showRecentList draws them. showRecentList depends on the
 * adapter and views set up in initView, so initView must run before any data arrives.
 */
package com.quavatro.cyvozo.business.main.home.ui.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.ListUtils
import com.galleza.lovepiggy.OnLoadMoreListener
import com.galleza.lovepiggy.PullRefreshHandler
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.FlingSpeedRecycleView
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeRecentListAdapter
import com.quavatro.cyvozo.business.main.home.ui.viewmodel.HomeRecentViewModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import `in`.srain.cube.views.ptr.PtrFrameLayout

class HomeRecentFragment : BaseViewModelFragment<HomeRecentViewModel>() {

    override fun getViewModelClass(): Class<HomeRecentViewModel> {
        return HomeRecentViewModel::class.java
    }

    override fun initView() {
        super<BaseViewModelFragment>.initView()

        // Pull-to-refresh is enabled here and reloads the list with refresh=true.
        requireView().findViewById<InkePullToRefresh>(R.id.recentPullToRefreshView)
            .setPullRefreshEnable(true)
        requireView().findViewById<InkePullToRefresh>(R.id.recentPullToRefreshView)
            .setPtrHandler(object : PullRefreshHandler {
                override fun onRefresh(frame: PtrFrameLayout) {
                    loadData(true)
                }
            })
        requireView().findViewById<FlingSpeedRecycleView>(R.id.recentRecyclerView)
            .setLayoutManager(
                LinearLayoutManager(context)
            )
        requireView().findViewById<FlingSpeedRecycleView>(R.id.recentRecyclerView)
            .setFlingSpeedY(0.7)
        // The adapter lives in the public listAdapter field; until this line runs it is null, and
        // the safe calls on it elsewhere do nothing.
        listAdapter = HomeRecentListAdapter()
        listAdapter?.setLoadMoreEnabled(true)

        listAdapter?.setLoadMoreListener(object : OnLoadMoreListener {
            // The adapter's request for more rooms reloads the list, as past_view has no pages.
            override fun onLoadMore() {
                loadData(false)
            }
        })


        requireView().findViewById<FlingSpeedRecycleView>(R.id.recentRecyclerView).setAdapter(
            listAdapter
        )

        requireView().findViewById<FlingSpeedRecycleView>(R.id.recentRecyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Only the start of a user drag enables the parent's pull-to-refresh again.
                    // The parent must be a HomeFragment or null, and a null parent skips the call.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // 开始拖动时通知父页面
                        (parentFragment as HomeFragment?)?.setPullRefreshEnabled(true)
                    }
                }
            })


    }

    fun loadData(refresh: Boolean) {
        viewModel.getRecentList(refresh)
    }

    /**
     * When the flag is true, the list is loaded with refresh=false, the same call that load-more
     * makes; otherwise the adapter's onHide is called.
     */
    override fun onVisibleChanged(refresh: Boolean) {
        super.onVisibleChanged(refresh)
        if (refresh) {
            loadData(false)
        } else {
            listAdapter?.onHide()
        }
    }

    var listAdapter: HomeRecentListAdapter? = null

    override fun observeData() {
        super.observeData()
        // Because the fragment is the lifecycle owner, updates arrive only while it is started,
        // and the observer is removed when it is destroyed.
        viewModel.recentLiveModelList.observe(this) {
            showRecentList(it)
        }
    }

    private fun showRecentList(it: List<LiveModel>?) {

        // stopRefresh runs for every result, empty or not, so each pull that gets a result ends
        // its refresh state.
        requireView().findViewById<InkePullToRefresh>(R.id.recentPullToRefreshView).stopRefresh()
        // An empty result shows emptyLayout and skips setData, so the adapter keeps the items it
        // already had.
        if (ListUtils.isEmpty(it)) {
            requireView().findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.GONE
            // The !! is reached only when ListUtils.isEmpty reported the list non-empty.
            listAdapter?.setData(it!!)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.layout_home_recent_new
    }
}
