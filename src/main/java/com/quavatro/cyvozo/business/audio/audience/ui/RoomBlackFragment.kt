/*
 * Shows one room's restriction list, either as a paged history or as the current list whose
 * entries can be revoked by long press. A factory stores the type and mode as arguments, and
 * onViewCreated reads them, builds the adapter, wires the list, then observes the ViewModel and
 * sends the first request. Refresh, load-more and revoke all go through the ViewModel. Its
 * loading, kickList, blackList and revokedPosition outputs drive the adapter, the empty-state
 * views and a loading dialog. Type 0 selects the kick strings and revokeKick, and any other value
 * selects the forbid-chat ones.
 */
package com.quavatro.cyvozo.business.audio.audience.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.galleza.lovepiggy.ConfirmDialogs
import com.galleza.lovepiggy.OnLoadMoreListener
import com.galleza.lovepiggy.PullRefreshHandler
import com.galleza.lovepiggy.CurrentAccount
import com.galleza.lovepiggy.ApplicationContextHolder
import com.galleza.lovepiggy.MainThreadToast
import com.galleza.lovepiggy.CurrentAudioRoom
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh
import com.quavatro.cyvozo.business.audio.audience.ui.adapter.RoomBlackAdapter
import com.quavatro.cyvozo.business.audio.audience.ui.entity.RoomBlackInfoModel
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.fragment_room_black_list.*

class RoomBlackFragment : Fragment() {

    // Scoped to this fragment rather than its view, so the same instance serves every view the
    // fragment creates.
    private val viewModel by lazy {
        ViewModelProvider(this).get(RoomBlackViewModel::class.java)
    }

    // Created on first use with the context at that moment, so it is only built once setLoading or
    // onDestroyView touches it.
    private val loadingDialog: InkeLoadingDialog by lazy {
        InkeLoadingDialog.create(context, false)
    }

    private var adapter: RoomBlackAdapter? = null

    // Both defaults match the fallbacks used when the arguments lack these keys.
    private var roomBlackType = 0
    private var isHistoryMode = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_room_black_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments at all, the fragment behaves as type 0 in history mode.
        roomBlackType = arguments?.getInt(ROOM_BLACK_TYPE, 0) ?: 0
        isHistoryMode = arguments?.getBoolean(IS_HISTORY_MODE, true) ?: true
        // Must be built before setupList, because setupList attaches its listeners through
        // adapter?. and would silently skip them on a null adapter.
        adapter = RoomBlackAdapter(roomBlackType)

        setupList()
        observeViewModel()

        // Logs every view lifecycle event together with the type and mode, to tell apart several
        // instances of this fragment.
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                Log.d("RoomBlack", "$roomBlackType, $isHistoryMode, ${event.name}")
            }
        })
        // Shows the revoke hint once on the first resume, then unregisters itself
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Only the current-list mode shows the hint, yet the observer is removed on
                    // the first resume in both modes.
                    if (!isHistoryMode) {
                        val revokeTip = if (roomBlackType == 0) R.string.room_revoke_kick_enter_tip else R.string.room_revoke_forbid_chat_enter_tip
                        MainThreadToast.showToast(revokeTip)
                    }
                    viewLifecycleOwner.lifecycle.removeObserver(this)
                }
            }
        })
    }

    private fun setupList() {
        viewPullToRefresh.setPullRefreshEnable(true)
        // In history mode a pull reloads from the first page (true). Otherwise it refetches the
        // whole list for the room currently held by CurrentAudioRoom.
        viewPullToRefresh.setPtrHandler(object : PullRefreshHandler {
            override fun onRefresh(frame: PtrFrameLayout?) {
                if (isHistoryMode) {
                    viewModel.getNextPageRoomBlackHistory(roomBlackType, true)
                } else {
                    viewModel.getRoomKickList(roomBlackType, CurrentAudioRoom.getInstance().getRoomId())
                }
            }
        })
        rvRoomBlack.layoutManager = SafeLinearLayoutManager(context)
        // The modes are exclusive: history pages with load-more and has no revoke, while the
        // current list has revoke and no paging.
        if (isHistoryMode) {
            adapter?.setLoadMoreEnabled(true)
            adapter?.setLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore() {
                    viewModel.getNextPageRoomBlackHistory(roomBlackType, false)
                }
            })
        } else {
            adapter?.setItemLongClickListener(object : BaseNewRecyclerAdapter.OnItemLongClickListener<RoomBlackInfoModel> {
                override fun onItemLongClick(view: View, model: RoomBlackInfoModel, position: Int) {
                    showRevokeDialog(model.uid, position)
                }
            })
        }
        rvRoomBlack.adapter = adapter
    }

    private fun observeViewModel() {
        // A null value is ignored. The start of loading hides the empty state so it doesn't flash,
        // and the end of loading stops the pull indicator.
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            setLoading(it ?: return@Observer)
            if (it) {
                null_text.visibility = View.GONE
                null_blacklist.visibility = View.GONE
            } else {
                viewPullToRefresh.stopRefresh()
            }
        })
        // Replaces all rows, because the current list is always fetched whole.
        viewModel.kickList.observe(viewLifecycleOwner, Observer {
            adapter?.setItems(it)
            null_text.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            null_blacklist.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        })
        viewModel.revokedPosition.observe(viewLifecycleOwner, Observer {
            removeAndRefresh(it ?: return@Observer)
        })
        // The first field marks a first-page result, which replaces the rows; otherwise the page
        // is appended. A non-empty page keeps load-more on, and an empty page, e.g. after the last
        // one, turns it off.
        viewModel.blackList.observe(viewLifecycleOwner, Observer {
            context?.let { ctx ->
                adapter?.updateLoadMore(ctx, it?.second?.isEmpty() != true)
            }
            if (it.first) {
                adapter?.setItems(it.second)
                null_text.visibility = if (it.second.isEmpty()) View.VISIBLE else View.GONE
                null_blacklist.visibility = if (it.second.isEmpty()) View.VISIBLE else View.GONE
            } else {
                adapter?.addItems(it.second)
            }
        })
        // Sent after all observers are registered, in the same mode split as pull-to-refresh.
        if (isHistoryMode) {
            viewModel.getNextPageRoomBlackHistory(roomBlackType, true)
        } else {
            viewModel.getRoomKickList(roomBlackType, CurrentAudioRoom.getInstance().getRoomId())
        }
    }

    // The position travels through the ViewModel and comes back on revokedPosition, which then
    // removes that row.
    private fun showRevokeDialog(uid: Int, position: Int) {
        val tip = if (roomBlackType == 0)
            R.string.room_revoke_kick_tip
        else
            R.string.room_revoke_forbid_chat_tip
        ConfirmDialogs.showTwoButtonDialog(
            context,
            getString(tip),
            ContextCompat.getColor(ApplicationContextHolder.getAppContext(), R.color.color_confirm),
            object : InkeDialogTwoButton.OnButtonClickListener {
                override fun onCancel(dialog: InkeDialogTwoButton) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: InkeDialogTwoButton) {
                    dialog.dismiss()
                    // Only the kick revoke also sends the current account's uid.
                    if (roomBlackType == 0) {
                        viewModel.revokeKick(
                            CurrentAudioRoom.getInstance().getRoomId(),
                            CurrentAccount.getInstance().getUid(),
                            uid,
                            position
                        )
                    } else {
                        viewModel.revokeForbidChat(
                            CurrentAudioRoom.getInstance().getRoomId(),
                            uid,
                            position
                        )
                    }
                }
            }
        )
    }

    // Runs after a confirmed revoke. If the last row is removed, itemCount becomes 0 and the empty
    // state appears; with a null adapter, itemCount is null and the empty state stays hidden.
    private fun removeAndRefresh(position: Int) {
        adapter?.removeItem(position)
        adapter?.notifyDataSetChanged()
        null_text.visibility = if (adapter?.itemCount == 0) View.VISIBLE else View.GONE
        null_blacklist.visibility = if (adapter?.itemCount == 0) View.VISIBLE else View.GONE
    }

    // While the fragment isn't visible the dialog is always dismissed, so it never appears over a
    // hidden page. A null show counts as false.
    private fun setLoading(show: Boolean?) {
        if (!isVisible) {
            loadingDialog.dismissSafely()
            return
        }
        if (show != null && show) {
            loadingDialog.showSafely()
        } else {
            loadingDialog.dismissSafely()
        }
    }

    override fun onDestroyView() {
        // Dismissed before the view is torn down, so no dialog outlives the list it covers.
        loadingDialog.dismissSafely()
        super.onDestroyView()
    }

    companion object {
        private const val ROOM_BLACK_TYPE = "ROOM_BLACK_TYPE"
        private const val IS_HISTORY_MODE = "IS_HISTORY_MODE"

        /**
         * Type and mode go into the arguments rather than fields, so they are read again in
         * onViewCreated after the fragment is recreated.
         */
        fun newInstance(type: Int, isHistoryMode: Boolean): RoomBlackFragment {
            return RoomBlackFragment().apply {
                arguments = bundleOf(ROOM_BLACK_TYPE to type, IS_HISTORY_MODE to isHistoryMode)
            }
        }
    }
}
