/*
 * Runs the home hot screen's timed refreshes on a main-looper Handler. A tab task runs every 10
 * seconds and a recommend task every 60 seconds, and each one re-posts itself. Results land in the
 * shared viewModel's LiveData: broadcast callbacks set values directly, while tab loads go through
 * HomeHotRecommendSubscriber, which reads tabId and autoRefreshEnabled back from this object.
 * startAutoRefresh does nothing until stopAutoRefresh or onDestroy clears autoRefreshRunning.
 * onDestroy also drops every pending handler message and releases the scheduler.
 */
package com.galleza.lovepiggy

import rx.Subscription

import android.os.Handler
import android.os.Looper
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotBroadcastModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel
import com.quavatro.cyvozo.business.main.home.ui.viewmodel.HomeHotViewModel
import com.quavatro.cyvozo.logger.IKLog

object HomeHotAutoRefreshManager {
    /**
     * Everything posted here, including both refresh tasks, runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Shared target of every refresh path; while it is null, loads and recommend refreshes return
     * without doing anything.
     */
    var viewModel : HomeHotViewModel ?= null
    private var subscription : Subscription ?= null
    // 界面是否刷新
    var autoRefreshEnabled = true
    /**
     * Guards startAutoRefresh so that repeated calls cannot start a second copy of the timers.
     */
    private var autoRefreshRunning = false
    private var refreshPending = false
    private var scheduler : RefreshScheduler ?= null
    /**
     * The subscriber compares each response's tagId with this value and drops responses for any
     * other tab.
     */
    var tabId = 0
    private var noteRefresher : NoteRefresher ?= null
    private var noteId = 0
    /**
     * 广播界面 监听
     */
    private val broadcastListener: RefreshScheduler.BroadcastListener = object : RefreshScheduler.BroadcastListener {
        // The first argument to HomeHotBroadcastModel is 0 for a whole list, 1 for a single item
        // from this listener, and 2 for an item from broadcastItemCallback.
        override fun onBroadcastList(data: List<HomeBroadcastContentModel.HomeBroadcastItemData?>) {
            viewModel?.broadcastModel?.setValue(HomeHotBroadcastModel(0, data))
        }

        override fun onBroadcastItem(data: HomeBroadcastContentModel.HomeBroadcastItemData) {
            viewModel?.broadcastModel?.setValue(HomeHotBroadcastModel(1, arrayListOf(data)))
        }
    }

    private val broadcastItemCallback: RefreshScheduler.BroadcastItemCallback =
        object : RefreshScheduler.BroadcastItemCallback {
            override fun onItem(data: HomeBroadcastContentModel.HomeBroadcastItemData) {
                viewModel?.broadcastModel?.setValue(HomeHotBroadcastModel(2, arrayListOf(data)))
            }
        }

    private val noteRefreshCallback: NoteRefresher.Callback = object : NoteRefresher.Callback {
        override fun onNext(data: ArrayList<HomeNotesContentModel.HomeNotesItemData?>) {
            viewModel?.noteList?.setValue(HomeNotesContentModel(false, data))
        }

        override fun onNewNote(data: HomeNotesContentModel.HomeNotesItemData?) {
            if (data == null) return
            viewModel?.noteList?.setValue(HomeNotesContentModel(true, arrayListOf(data)))
        }

        override fun onError(error: Throwable?) {
            IKLog.d("HomeHot/getNotesData auto Refresh error = " + error?.message)
        }
    }

    /**
     *  开启 创建 recommend
     */
    fun startAutoRefresh(isStart: Boolean) {
        if (autoRefreshRunning) return
        IKLog.d("HomeHot/startAutoRefresh tabId=" + tabId + ", isStart=" + isStart)
        autoRefreshRunning = true
        // 10秒定时刷新房间列表
        handler.removeCallbacks(tabRefreshTask)
        handler.postDelayed(tabRefreshTask, 10000L)
        // 60秒定时刷新热门推荐位
        handler.removeCallbacks(recommendRefreshTask)
        handler.postDelayed(recommendRefreshTask, 60000L)
        // The scheduler is created once and kept across stop and start; only onDestroy sets it
        // back to null.
        if (scheduler == null) {
            scheduler = RefreshScheduler()
        }
        if (scheduler != null) {
            if (isStart) {
                scheduler!!.setBroadcastListener(broadcastListener)
                scheduler!!.setBroadcastItemCallback(broadcastItemCallback)
                scheduler!!.start()
            } else {
                scheduler!!.pause()
            }
        }
    }

    fun stopAutoRefresh() {
        IKLog.d("HomeHot/stopAutoRefresh tabId=" + tabId + ", noteId=" + noteId)
        // Clearing this flag is what allows the next startAutoRefresh call to post the timers
        // again.
        autoRefreshRunning = false
        refreshPending = false
        handler.removeCallbacks(tabRefreshTask)
        handler.removeCallbacks(recommendRefreshTask)
        // stop, not release, so that startAutoRefresh can reuse the same scheduler.
        if (scheduler != null) {
            scheduler!!.stop()
        }
        noteRefresher?.pause()
        cancelLoading()
    }

    fun onDestroy() {
        IKLog.d("HomeHot/auto refresh onDestroy tabId=$tabId, noteId=$noteId")
        autoRefreshRunning = false
        refreshPending = false
        // Passing null removes every callback and message on this handler, not only the two
        // refresh tasks.
        handler.removeCallbacksAndMessages(null)
        if (scheduler != null) {
            // The listeners are detached before release so that no late callback reaches
            // viewModel.
            scheduler!!.setBroadcastListener(null)
            scheduler!!.setBroadcastItemCallback(null)
            scheduler!!.release()
        }
        scheduler = null
        noteId = 0
        noteRefresher?.release()
        cancelLoading()
    }

    /**
     * tab 刷新
     *
     */
    private val tabRefreshTask = Runnable { refreshTabs() }

    /**
     * 推荐位 刷新
     *
     */
    private val recommendRefreshTask = Runnable { refreshRecommend() }

    /**
     * 主页 --- 热门 --- 刷新房间数
     */
    private fun refreshTabs() {
        // 还没有 tab 列表时先请求 tab 数据
        if (ListUtils.isEmpty(viewModel?.tabList?.getValue())) {
            // This request uses tagId 0 and isTabList 1. Because the subscriber matches tagId
            // against tabId, the tags reach tabList only when tabId is 0.
            loadTabData(0, 1, 6, 0)
            handler.postDelayed(tabRefreshTask, 10000L)
        } else {
            // When auto refresh is disabled, no request is sent, but the timer keeps running.
            if (autoRefreshEnabled) {
                loadTabData(tabId, 0, 30, 1)
            }
            // The loop re-arms in this branch as well as in the empty-list branch above.
            handler.postDelayed(tabRefreshTask, 10000L)
        }
    }

    /**
     * 主页 --- 热门 --- 刷新 明星推荐位
     */
    private fun refreshRecommend() {
        // Returning here without re-posting ends the recommend loop until startAutoRefresh posts
        // it again.
        if (viewModel == null) return
        viewModel?.getHomeRecommendPartner()
        handler.postDelayed(
            recommendRefreshTask,
            60000L
        )
    }

    /**
     * 网络数据加载
     */
    private fun loadTabData(tagId: Int, isTabList: Int, pageSize: Int, flag: Int) {
        if (viewModel == null) return
        // Any earlier load is unsubscribed first, so an older response cannot overwrite a newer
        // one.
        cancelLoading()
        // The arguments go in the order pageSize, tagId, isTabList, flag, which differs from this
        // method's parameter order. Results are observed on the main thread.
        subscription = viewModel!!.mModel.cancelAll(pageSize, tagId, isTabList, flag)
                .observeOnScheduler(MainThreadScheduler.mainThread())
                .subscribeWith(HomeHotRecommendSubscriber(tagId, isTabList))
    }

    // 结束订阅
    private fun cancelLoading() {
        if (subscription != null) {
            subscription!!.unsubscribe()
            subscription = null
        }
    }
}
