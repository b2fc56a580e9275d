/*
 * Shows a pull-to-refresh list of newcomers loaded through NewcomerManager, with an empty state
 * and a tips button that opens an H5 link. onPageHide inflates the layout, builds the adapter,
 * wires up refresh and the tips click, then asks for the first batch. Results come back through
 * listener, which is registered with NewcomerManager only while the view is attached.
 * pickedCallback is installed as NewcomerManager.onPicked so a picked position is marked in the
 * adapter. expectNum carries the requested count from the view extras to the next load result and
 * is then cleared.
 */
package com.quavatro.cyvozo.business.imchat.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galleza.lovepiggy.DefaultRefreshHandler
import com.galleza.lovepiggy.ToastUtil
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.audio.campaign.CampaignPanelView
import com.quavatro.cyvozo.business.imchat.adapter.NewcomerAdapter
import com.quavatro.cyvozo.business.imchat.manager.NewcomerManager
import com.quavatro.cyvozo.business.imchat.model.Newcomer
import com.quavatro.cyvozo.business.imchat.model.NewcomerListModel
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam
import com.quavatro.cyvozo.mechanism.track.codegen.TrackAdorableSquareShow
import com.quavatro.cyvozo.tracker.Trackers

import `in`.srain.cube.views.ptr.PtrFrameLayout

import kotlinx.android.synthetic.main.view_newcomer_listview.view.*

class NewcomerListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CyvoZoBaseView(context, attrs, defStyleAttr) {

    // -1 means no expected count, since no list size is below -1 and so no shortfall toast can
    // fire.
    private var expectNum: Int = -1
    private var adapter: NewcomerAdapter? = null
    private var pickedCallback: (Int) -> Unit = { _ -> }

    override fun onPageHide() {
        inflateLayout(R.layout.view_newcomer_listview)
        // Bundle.getInt gives 0 for a missing key, so the value is -1 only when there are no
        // extras at all.
        expectNum = viewParam?.extras?.getInt("EXPECT_NUM") ?: -1
        val isShift = viewParam?.shift == true

        if (!isShift) {
            rlTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }

        rvNewcomer.run {
            layoutManager = SafeLinearLayoutManager(this@NewcomerListView.context, RecyclerView.VERTICAL, false)
            // The adapter gets a fetch lambda taking a count, and it is also kept in the field so
            // the callback and the listener can reach it.
            adapter = NewcomerAdapter(this@NewcomerListView.context, { num -> NewcomerManager.fetchList(num) }).also {
                this@NewcomerListView.adapter = it
            }
        }

        pullToRefresh.setPtrHandler(object : DefaultRefreshHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                val model = NewcomerManager.newcomerInfo
                // Refresh asks for fetchOnceNum items, or 0 when NewcomerManager has no info yet.
                NewcomerManager.fetchList(model?.fetchOnceNum ?: 0)
            }
        })

        pickedCallback = { position ->
            if (this@NewcomerListView.adapter != null) {
                // With no adapter items the count is -1, so the range check below rejects every
                // position.
                val itemCount = this@NewcomerListView.adapter?.getItems()?.size ?: -1
                if (position < itemCount && position >= 0) {
                    // -2 marks the item as picked; because loads sort by secondRemain ascending,
                    // picked items come first on the next load.
                    this@NewcomerListView.adapter!!.getItems()[position].secondRemain = -2
                    this@NewcomerListView.adapter!!.notifyItemChanged(position)
                }
            }
        }
        // Installed here as well because onAttachedToWindow skips this while the adapter is still
        // null.
        NewcomerManager.onPicked = pickedCallback

        ivNewcomerTips.setOnClickListener({
            val model = NewcomerManager.newcomerInfo
            val link = model?.h5Link

            if (link.isNullOrEmpty()) {
                IKLog.d("newcomer h5", NewcomerManager.newcomerInfo.toString())
                return@setOnClickListener
            }

            // Outside shift mode the link opens in the web activity. In shift mode it opens in a
            // campaign dialog, which needs an Activity context, otherwise nothing opens.
            if (!isShift) {
                WebKitParam(link).let { InKeWebActivity.openLink(context, it) }
            } else {
                (context as? Activity)?.let {
                    CampaignPanelView.createDialog(it, link, null).show()
                }
            }
        })

        val model = NewcomerManager.newcomerInfo
        NewcomerManager.fetchList(model?.fetchOnceNum ?: 0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        NewcomerManager.addListener(listener)
        if (adapter != null) {
            // Reinstalled on reattach because detaching may have reset onPicked to a no-op.
            NewcomerManager.onPicked = pickedCallback
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NewcomerManager.removeListener(listener)
        // The identity check keeps a callback installed by another instance from being cleared.
        if (NewcomerManager.onPicked === pickedCallback) {
            NewcomerManager.onPicked = { _ -> }
        }
        adapter?.stopTimer()
    }

    @JvmField
    val listener: NewcomerManager.NewcomerListListener = object : NewcomerManager.NewcomerListListener {
        override fun onListLoaded(code: Int, msg: String?, model: NewcomerListModel?) {
            // Refresh stops on every result, success or failure.
            pullToRefresh.stopRefresh()
            if (code != 0) {
                rvNewcomer.visibility = View.GONE
                groupEmpty.visibility = View.VISIBLE
                // 1001 sets the no-surplus text and toasts msg. 1002 sets its own text with no
                // toast. Any other code only toasts msg and leaves tvEmpty unchanged.
                when (code) {
                    1001 -> {
                        tvEmpty.text = context.getString(R.string.newcomer_no_surplus)
                        ToastUtil.showToast(msg)
                    }
                    1002 -> {
                        tvEmpty.text = context.getString(R.string.newcomer_fetch_to_fast)
                    }
                    else -> ToastUtil.showToast(msg)
                }

                // No countdown runs behind the empty state.
                if (adapter?.isTimerRunning() == true) {
                    adapter?.stopTimer()
                }
            } else {
                val list = model?.list
                if (list.isNullOrEmpty()) {
                    rvNewcomer.visibility = View.GONE
                    groupEmpty.visibility = View.VISIBLE
                    tvEmpty.text = context.getString(R.string.newcomer_no_tip)
                    if (adapter?.isTimerRunning() == true) {
                        adapter?.stopTimer()
                    }
                } else {
                    (list as MutableList<Newcomer>).sortWith(compareBy(Newcomer::secondRemain, Newcomer::id))
                    rvNewcomer.visibility = View.VISIBLE
                    groupEmpty.visibility = View.GONE
                    adapter?.setData(list)
                    if (adapter?.isTimerRunning() == false) {
                        adapter?.startTimer()
                    }

                    trackShow(list)
                }

                // If expectNum is 10 and 7 items arrive, the shortfall toast shows. An empty list
                // counts as 0.
                if ((list?.size ?: 0) < expectNum) {
                    ToastUtil.showToast(context.getString(R.string.newcomer_list_num_not_enough))
                }
            }
            // Cleared so later refreshes do not repeat the shortfall check.
            expectNum = -1
        }
    }

    // Sends one show event listing the id of every displayed newcomer as a string.
    private fun trackShow(list: List<Newcomer>) {
        TrackAdorableSquareShow().apply {
            infos = list.map {
                TrackAdorableSquareShow.Info(it.id.toString())
            }
        }.also { Trackers.getInstance().sendTrackData(it) }
    }

    companion object
}
