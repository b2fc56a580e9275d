/*
 * Repeats a match-partner request on the main thread every 60 seconds while started, with each run
 * asking the current view model and then reposting itself. A null view model skips the request but
 * keeps the loop going.
 */
package com.galleza.lovepiggy

import android.os.Handler
import android.os.Looper
import com.quavatro.cyvozo.business.main.home.ui.viewmodel.HomeViewModel
import com.quavatro.cyvozo.logger.IKLog

object MatchPartnerRefresher {
    private val handler = Handler(Looper.getMainLooper())
    private var homeViewModel: HomeViewModel? = null

    private val refreshTask = Runnable { scheduleNext() }

    fun setViewModel(viewModel: HomeViewModel?) {
        homeViewModel = viewModel
    }

    fun start() {
        IKLog.d("MatchPartner", "startAutoRefresh()")
        // Removing the pending task first keeps repeated start calls from stacking several refresh
        // loops.
        handler.removeCallbacks(refreshTask)
        // The first request fires at once, not after the delay.
        scheduleNext()
    }

    fun stop() {
        IKLog.d("MatchPartner", "stopAutoRefresh()")
        handler.removeCallbacks(refreshTask)
    }

    private fun scheduleNext() {
        requestMatchPartner()
        handler.postDelayed(refreshTask, 60_000L)
    }

    private fun requestMatchPartner() {
        val vm = homeViewModel ?: return
        vm.getMatchPartnerModel()
    }

    /**
     * Drops every pending callback on this handler, not only the refresh task.
     */
    fun clearCallbacks() {
        handler.removeCallbacksAndMessages(null)
    }
}
