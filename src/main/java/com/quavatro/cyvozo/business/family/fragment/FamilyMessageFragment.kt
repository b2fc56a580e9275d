/*
 * Shows one family's messages of a single type as a paged list, where each message can be agreed
 * to or rejected. initView reads the type and family id from the arguments and wires the adapter
 * callbacks, pull-to-refresh and load-more to FamilyMessageViewModel. observeViewModel routes the
 * three LiveData streams to handleListResult, handleActionResult and loadData. handleActionResult
 * edits adapter rows in place, using the list position carried in the result. onResume reloads the
 * first page unless skipNextResume was set by an item click.
 */
package com.quavatro.cyvozo.business.family.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.galleza.lovepiggy.LoadMoreListener
import com.galleza.lovepiggy.PullRefreshHandler
import com.galleza.lovepiggy.StringUtils
import com.galleza.lovepiggy.GetTime
import com.galleza.lovepiggy.ToastUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh
import com.quavatro.cyvozo.business.family.adapter.FamilyMessageAdapter
import com.quavatro.cyvozo.business.family.model.FamilyMessageAction
import com.quavatro.cyvozo.business.family.model.FamilyMessageListModel
import com.quavatro.cyvozo.business.family.model.FamilyMessageModel
import com.quavatro.cyvozo.business.family.model.FamilyMessageStatus
import com.quavatro.cyvozo.business.family.model.FamilyMessageType
import com.quavatro.cyvozo.business.family.viewmodel.FamilyMessageViewModel
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.mechanism.route.DMGT
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.fragment_family_message.*

class FamilyMessageFragment : Fragment() {

    companion object {
        /**
         * The type and id are stored in the arguments Bundle, which survives fragment recreation,
         * under the same keys initView reads back.
         */
        fun newInstance(messageType: Int, familyId: Int): FamilyMessageFragment {
            return FamilyMessageFragment().apply { arguments = bundleOf("MESSAGE_TYPE" to messageType, "FAMILY_ID" to familyId) }
        }
    }

    // The default of 2 matches the fallback in initView, so a missing argument gives the same type
    // either way.
    private var messageType = 2
    private var familyId = 0
    private val viewModel by lazy { ViewModelProvider(this)[FamilyMessageViewModel::class.java] }
    private var adapter: FamilyMessageAdapter? = null
    private val loadingDialog by lazy { InkeLoadingDialog.create(context, false) }
    // An item click sets this before opening the user home, so coming back from that screen does
    // not reload the list.
    private var skipNextResume = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_family_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
    }

    private fun initView() {
        // If the arguments or keys are absent, the type falls back to 2 and the family id to 0.
        messageType = arguments?.getInt("MESSAGE_TYPE", 2) ?: 2
        familyId = arguments?.getInt("FAMILY_ID", 0) ?: 0
        // Both callbacks pass the row position along with the message id, so the result can be
        // mapped back to the same row.
        adapter = FamilyMessageAdapter(
            onAgree = { msgId, position ->
                viewModel.operateFamilyMsg(familyId, msgId, FamilyMessageAction.ACCEPT.code, position)
            },
            onReject = { msgId, position ->
                viewModel.operateFamilyMsg(familyId, msgId, FamilyMessageAction.REJECT.code, position)
            })
        adapter?.setItemClickListener(object : BaseNewRecyclerAdapter.OnItemClickListener<FamilyMessageModel> {
            override fun onItemClick(itemView: View, info: FamilyMessageModel, position: Int) {
                val data = info
                skipNextResume = true
                DMGT.startUserHome(context, data.labor_master_info.uid)
            }
        })
        viewPullToRefresh.setPullRefreshEnable(true)
        viewPullToRefresh.setPtrHandler(object: PullRefreshHandler {
            override fun onRefresh(frame: PtrFrameLayout) {
                // A pull-to-refresh passes true, and the load-more listener below passes false.
                viewModel.refreshMessages(familyId, messageType, true)
            }
        })
        rvMessage.layoutManager = SafeLinearLayoutManager(context)
        rvMessage.adapter = adapter
        adapter?.setLoadMoreEnabled(true)
        adapter?.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                viewModel.refreshMessages(familyId, messageType, false)
            }
        })
    }

    private fun observeViewModel() {
        // A value of true shows the loading dialog, and false or null dismisses it.
        viewModel.loading.observe(viewLifecycleOwner, Observer { loadData(it) })
        viewModel.operationResult.observe(viewLifecycleOwner, Observer { handleActionResult(it) })
        viewModel.messages.observe(viewLifecycleOwner, Observer { handleListResult(it) })
    }

    private fun handleActionResult(result: Triple<Int, Int, Int>){
        // Reloads instead of indexing when the list is empty or the position is out of range. For
        // example, with 3 rows and position 3, the first page is refetched.
        if ((adapter?.getDataList()?.size ?: 0) <= 0 || (adapter?.getDataList()?.size ?: 0) <= result.third) {
            viewModel.refreshMessages(familyId, messageType, true)
            return
        }
        val data = adapter?.getDataList()?.get(result.third)
        // The first value 0 marks success, and only accept or reject actions update the row. The
        // second value is the action code and the third is the row position.
        if (result.first == 0 && (result.second == FamilyMessageAction.ACCEPT.code || result.second == FamilyMessageAction.REJECT.code)) {
            data?.status = FamilyMessageStatus.HAS_PROCESSED.status
            data?.operate_type = result.second
            // The processing time shown on the row comes from the device clock, not from the
            // server.
            data?.operate_time = GetTime.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
            adapter?.notifyItemChanged(result.third)
            var tip = ""
            // The toast text depends on message type and action. For example, JOIN with ACCEPT
            // formats accept_join_family_tip with the member's name. Any other type leaves tip
            // empty, and that empty string is still shown.
            when (data?.msg_type) {
                FamilyMessageType.JOIN.type -> {
                    if (result.second == FamilyMessageAction.ACCEPT.code) {
                        tip = StringUtils.format(R.string.accept_join_family_tip, data!!.labor_info.name)
                    } else if (result.second == FamilyMessageAction.REJECT.code) {
                        tip = StringUtils.format(R.string.reject_join_family_tip, data!!.labor_info.name)
                    }
                }
                FamilyMessageType.DROP_OUT.type -> {
                    if (result.second == FamilyMessageAction.ACCEPT.code) {
                        tip = StringUtils.format(R.string.accept_drop_out_family_tip, data!!.labor_info.name)
                    } else if (result.second == FamilyMessageAction.REJECT.code) {
                        tip = StringUtils.format(R.string.reject_drop_out_family_tip, data!!.labor_info.name)
                    }
                }
            }
            ToastUtils.show(tip)
        } else if (result.first in 20000..30000) {
            // result codes in this range mark the message as no longer valid
            adapter?.getDataList()?.get(result.third)?.status = FamilyMessageStatus.INVALID.status
            adapter?.getDataList()?.get(result.third)?.operate_time = GetTime.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
            // A failure code outside 0 and 20000..30000, or a success for another action, leaves
            // the row unchanged.
            adapter?.notifyItemChanged(result.third)
        }
    }

    // When the flag is true, the list is replaced and the empty-state views are toggled. When it
    // is false, the page is appended. A null model is treated as an empty list.
    private fun handleListResult(result: Pair<Boolean, FamilyMessageListModel?>){
        // This stops the refresh indicator on every result, including load-more pages.
        viewPullToRefresh.refreshComplete()
        val messageList: List<FamilyMessageModel>? = result.second?.list
        if (result.first) {
            adapter?.setData(messageList ?: emptyList())
            ivEmpty.visibility = if (result.second?.list.isNullOrEmpty()) View.VISIBLE else View.GONE
            tvEmpty.visibility = if (result.second?.list.isNullOrEmpty()) View.VISIBLE else View.GONE
        } else {
            adapter?.addData(messageList ?: emptyList())
        }
        // The footer offers more items only when has_more equals 1. It is skipped if the fragment
        // has no context.
        context?.let { c ->
            adapter?.updateFooter(c, result.second?.has_more == 1)
        }
    }

    private fun loadData(isSuccess: Boolean?) {
        // While the fragment is not visible, the dialog is dismissed whatever the value is, so a
        // hidden page never shows the spinner.
        if (!isVisible) {
            loadingDialog.dismiss()
            return
        }
        if (isSuccess == true) {
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    // Runs on every resume, including the first display. The flag suppresses exactly one reload
    // and is then cleared.
    override fun onResume() {
        super.onResume()
        if (skipNextResume) {
            skipNextResume = false
        } else {
            viewModel.refreshMessages(familyId, messageType, true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
