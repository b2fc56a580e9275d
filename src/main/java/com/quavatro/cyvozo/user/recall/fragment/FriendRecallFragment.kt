/*
 * Hosts the friend recall screen: a list of recall history records under a header that combines a
 * banner with a RecallHeaderView for picking and recalling friends. initView builds the adapter
 * and the header chain, and onResume registers the view model observers and starts the fetches.
 * The observers then push results into the header and the list. The header's share button posts a
 * recall for the chosen id and sends a click event, and its change button asks the view model for
 * another user list.
 */
package com.quavatro.cyvozo.user.recall.fragment

import androidx.lifecycle.Observer

import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelFragment
import com.quavatro.cyvozo.mechanism.track.codegen.TrackFriendRecallClick
import com.quavatro.cyvozo.tracker.Trackers
import com.quavatro.cyvozo.user.recall.adapter.FriendRecallAdapter
import com.quavatro.cyvozo.user.recall.model.RecallHistoryModel
import com.quavatro.cyvozo.user.recall.model.RecallUserListModel
import com.quavatro.cyvozo.user.recall.view.RecallCommonHeaderView
import com.quavatro.cyvozo.user.recall.view.RecallHeaderView
import com.quavatro.cyvozo.user.recall.viewmodel.FriendRecallViewModel
import kotlinx.android.synthetic.main.fragment_friend_recall.*

class FriendRecallFragment : BaseViewModelFragment<FriendRecallViewModel>() {
    override fun getViewModelClass() = FriendRecallViewModel::class.java

    override fun getLayoutId(): Int {
        return R.layout.fragment_friend_recall
    }

    private var commonHeader: RecallCommonHeaderView? = null
    private var friendAdapter: FriendRecallAdapter? = null
    private var recallHeaderView: RecallHeaderView? = null

    override fun initView() {
        super.initView()
        friendAdapter = FriendRecallAdapter()
        commonHeader = RecallCommonHeaderView(requireContext())
        commonHeader?.setBannerBg(R.drawable.recall_banner1)
        recallHeaderView = RecallHeaderView(requireContext())
        // On share, the tracking event is sent even when viewModel is null and nothing was posted;
        // the id goes into t_id as a string.
        recallHeaderView?.mListener = (object : RecallHeaderView.OnRecallActionListener {
            override fun onShareClick(id: Int) {
                viewModel?.postRecallFriend(id)
                TrackFriendRecallClick().apply {
                    t_id = id.toString()
                }.let {
                    Trackers.getInstance().sendTrackData(it)
                }
            }

            override fun onChangeClick() {
                // It is called here without an argument, unlike the 0 passed on the first resume.
                viewModel?.getRecallUserList()
            }
        })
        commonHeader?.addSecondView(recallHeaderView)
        // commonHeader was assigned a few lines above and never cleared in between, so the
        // non-null assertion holds here.
        friendAdapter?.addHeaderView(commonHeader!!)

        rvRecallFriend.adapter = friendAdapter
    }

    override fun onResume() {
        super.onResume()
        // The user-list observer uses the view and the history observer the fragment as lifecycle
        // owner, so they survive pause and resume; the hasObservers check stops a second
        // registration. It also limits the user-list fetch with 0 to the first resume of each view.
        if (viewModel?.mRecallUserFetch?.hasObservers() == false) {
            viewModel?.mRecallUserFetch?.observe(viewLifecycleOwner, Observer {
                updateUserList(it)
            })
            viewModel?.getRecallUserList(0)
        }

        if (viewModel?.mRecallHistoryList?.hasObservers() == false) {
            viewModel?.mRecallHistoryList?.observe(this, Observer {
                updateHistory(it)
            })
        }

        // This runs on every resume, so the record list is fetched again each time the fragment
        // comes back, unlike the user list.
        refreshData()
    }

    override fun refreshData() {
        super.refreshData()
        viewModel?.getRecallRecordList()
    }

    private fun updateUserList(content: RecallUserListModel?) {
        recallHeaderView?.setUserList(content)
    }

    private fun updateHistory(content: List<RecallHistoryModel>?) {
        // A null or empty result shows the empty-record indicator and clears the adapter with an
        // empty list.
        recallHeaderView?.setRecordEmptyVisible(content.isNullOrEmpty())
        friendAdapter?.replaceData(content ?: emptyList())
    }

    // It is left empty because fetching happens from onResume and refreshData.
    override fun loadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
