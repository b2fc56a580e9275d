/*
 * Shows a room's gift contributor ranking in a scrolling list whose first three entries go to a
 * header and the rest to an adapter. `newInstance` packs the room and rank settings into
 * arguments, and `initView` reads them back, builds the list and subscribes to the view model's
 * list data. Pull-to-refresh, load-more and the first resume all go through
 * `requestContributorList`. Results come back through the observer into `showContributors`, which
 * either replaces the header and list or appends to the list, depending on the view model's
 * `isLoadMore` flag.
 */
package com.quavatro.cyvozo.newcontributor.normalcontributor.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galleza.lovepiggy.OnLoadMoreListener
import com.galleza.lovepiggy.RefreshHandler
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.newcontributor.normalcontributor.adapter.GiftContributorAdapter
import com.quavatro.cyvozo.newcontributor.normalcontributor.view.GiftNormalContributorHeader
import com.quavatro.cyvozo.newcontributor.normalcontributor.view.MyGiftRankView
import com.quavatro.cyvozo.newcontributor.viewmodel.RoomGiftRankViewModel
import com.quavatro.cyvozo.newcontributor.widget.viewholder.GiftContributorViewHolder
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorListModel
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorModel

import `in`.srain.cube.views.ptr.PtrFrameLayout

class RoomGiftRankFragment : BaseViewModelFragment<RoomGiftRankViewModel>() {
    /**
     * Selects which ranking the view model fetches and whether the self-rank view is shown; it
     * stays empty when the argument is missing.
     */
    private var rankType: String = ""
    private var liveId: String = ""

    private var liveCreatorId: Int = 0

    private var adapter: GiftContributorAdapter? = null

    private var header: GiftNormalContributorHeader? = null

    private var giftSelfView: MyGiftRankView? = null

    /**
     * Holds the last refreshed (not appended) response, so its header entries can be counted when
     * computing the load-more offset.
     */
    private var contributorListModel: GiftContributorListModel? = null

    companion object {
        /**
         * The bundle keys here must match the ones `initView` reads back.
         */
        fun newInstance(liveId: String, creatorId: Int, rankType: String): RoomGiftRankFragment {
            val fragment = RoomGiftRankFragment()
            val args = Bundle()
            args.putString("live_id", liveId)
            args.putInt("live_creator_id", creatorId)
            args.putString("rank_type", rankType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getViewModelClass(): Class<RoomGiftRankViewModel> = RoomGiftRankViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_gift_time_type

    override fun initView() {
        super.initView()

        // The arguments are read before `setupRecycler` and the `rankType` switch, which both
        // depend on the view already existing.
        rankType = arguments?.getString("rank_type") ?: ""
        liveId = arguments?.getString("live_id") ?: ""
        liveCreatorId = arguments?.getInt("live_creator_id") ?: 0

        setupRecycler()

        // Only these two rank types get the self-rank view; any other value, including empty, gets
        // none.
        when(rankType) {
            "today_love" -> addMyGiftRankView()
            "week_love" -> addMyGiftRankView()
        }

        viewModel?.let {
            // Registers the observer only when none exists yet, so running this again does not
            // deliver each result twice; if the LiveData is null, the check is false and nothing
            // is observed.
            if (it.mGiftContributorListModel?.hasObservers() == false) {
                viewModel?.mGiftContributorListModel?.observe(this) { list ->
                    showContributors(list)
                }
            }
        }
        // the page shown first loads when it resumes
        addResumeObserver()
    }

    /**
     * Example: a refresh returns 20 entries, 3 in the header and 17 in the list; the first
     * load-more then asks from offset 20. If that returns 20 more, the next offset is 3 + 37 = 40.
     */
    fun requestContributorList(isLoadMore: Boolean) {
        viewModel?.let {
            // Load-more uses the number of contributors already shown (header plus list) as the
            // offset; a refresh always restarts from 0.
            val shown = (contributorListModel?.contributions?.size?.coerceAtMost(3) ?: 0) +
                (adapter?.getDataList()?.size ?: 0)
            it.getContributorList(liveId, liveCreatorId, if(isLoadMore) shown else 0, rankType)
        }
    }

    fun addResumeObserver() {
        // The observer removes itself after the first `ON_RESUME`, so later resumes do not reload
        // and only a pull or load-more fetches again.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    requestContributorList(false)
                    lifecycle.removeObserver(this)
                }
            }
        })
    }

    private fun setupRecycler() {
        val layoutManager = SafeLinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rvGiftRank).layoutManager = layoutManager
        adapter = GiftContributorAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvGiftRank).adapter = adapter

        // The header is attached before any data arrives; the `!!` below relies on this
        // assignment.
        header = GiftNormalContributorHeader(context)
        header?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        adapter?.addHeaderView(header!!)

        requireView().findViewById<InkePullToRefresh>(R.id.pullToRefresh).setPtrHandler(object :
            RefreshHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                requestContributorList(false)
            }

            // A pull starts a refresh only while the list is scrolled to its top.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean =
                !content.canScrollVertically(-1)
        })
        //加载更多
        adapter?.setOnLoadMoreListener(object : OnLoadMoreListener {
            // Asks for the next page, offset by what is already shown.
            override fun onLoadMore() {
                requestContributorList(true)
            }
        })
    }

    private fun addMyGiftRankView() {
        if (giftSelfView == null) {
            // The null check keeps the view from being added to the container more than once.
            giftSelfView = MyGiftRankView(context!!)
            requireView().findViewById<LinearLayout>(R.id.llGiftSelfContainer)
                .addView(giftSelfView, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun showContributors(contributorListModel: GiftContributorListModel?) {
        (requireView().findViewById(R.id.pullToRefresh) as InkePullToRefresh).finishRefresh()
        if (contributorListModel == null) {
            return
        }
        // An empty page turns off further loading but does not return, so an empty refresh still
        // clears the header and the list.
        if (contributorListModel.contributions.isEmpty()) {
            adapter?.setHasMore(context!!, false)
        }
        // The mode comes from the view model's flag, not from the argument of the request;
        // appended pages go only to the adapter and leave the header untouched.
        if (viewModel.isLoadMore) {
            adapter?.addData(contributorListModel.contributions)
        } else {
            this.contributorListModel = contributorListModel
            giftSelfView?.bindRank(contributorListModel)
            // 前三名放到头部，其余放到列表
            val topThreeTempContributions = mutableListOf<GiftContributorModel>()
            val tmpContributions = mutableListOf<GiftContributorModel>()
            // Example: 5 contributions put indices 0–2 in the header and 3–4 in the list.
            for ((index, contribution) in contributorListModel.contributions.withIndex()) {
                if (index < 3) {
                    topThreeTempContributions.add(contribution)
                } else {
                    tmpContributions.add(contribution)
                }
            }
            header?.setData(false, contributorListModel, ArrayList(topThreeTempContributions))
            adapter?.setData(tmpContributions)
        }
    }

    /**
     * Rebinds each visible contributor row with its own position and data, redrawing rows without
     * changing the adapter's list.
     */
    fun updateVisibleHolders() {
        val layoutManager = view?.findViewById<RecyclerView>(R.id.rvGiftRank)?.
        layoutManager as? LinearLayoutManager
        val first = layoutManager?.findFirstVisibleItemPosition() ?: -1
        val layoutManager2 = view?.findViewById<RecyclerView>(R.id.rvGiftRank)?.
        layoutManager as? LinearLayoutManager
        val last = layoutManager2?.findLastVisibleItemPosition() ?: -1
        // The Elvis operator binds tighter than `>`, so `last` is compared with the data size, or
        // with 0 when there is no adapter.
        if (first < 0 || last < 0 || last < first || last > adapter?.getDataList()?.size ?: 0) {
            return
        }
        for (i in first..last) {
            val viewHolder = view?.findViewById<RecyclerView>(R.id.rvGiftRank)?.
            findViewHolderForAdapterPosition(i) as? GiftContributorViewHolder
            // Rows that are not `GiftContributorViewHolder`s, such as the header, fail the safe
            // cast and are skipped.
            viewHolder?.bindData(viewHolder.bindPosition, viewHolder.data)
        }
    }
}
