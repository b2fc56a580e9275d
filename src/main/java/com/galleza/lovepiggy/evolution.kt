package com.galleza.lovepiggy

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.quavatro.cyvozo.business.main.home.ui.viewmodel.HomeHotViewModel

/**
 * Keeps the hot tab's room list fresh: while running, the rooms of the current tab are asked for
 * again every REFRESH_INTERVAL_MS. stop() pauses (the time already waited is kept), restart(true)
 * waits a whole interval again, restart(false) goes on with the time that was left.
 */
object evolution {

    private const val REFRESH_INTERVAL_MS = 60_000L

    private val handler = Handler(Looper.getMainLooper())
    private var viewModel: HomeHotViewModel? = null
    private var tagId = 0
    private var running = false
    private var scheduledAt = 0L
    private var remaining = REFRESH_INTERVAL_MS

    private val tick = Runnable {
        remaining = REFRESH_INTERVAL_MS
        viewModel?.getTabContent(tagId, false)
        schedule(REFRESH_INTERVAL_MS)
    }

    @JvmStatic
    fun bind(viewModel: HomeHotViewModel?) {
        this.viewModel = viewModel
    }

    @JvmStatic
    fun start(tagId: Int) {
        this.tagId = tagId
        remaining = REFRESH_INTERVAL_MS
        schedule(remaining)
    }

    @JvmStatic
    fun stop() {
        if (running) {
            remaining = (remaining - (SystemClock.elapsedRealtime() - scheduledAt)).coerceAtLeast(0L)
        }
        running = false
        handler.removeCallbacks(tick)
    }

    @JvmStatic
    fun restart(reset: Boolean) {
        stop()
        if (reset) {
            remaining = REFRESH_INTERVAL_MS
        }
        schedule(remaining)
    }

    @JvmStatic
    fun release() {
        stop()
        viewModel = null
        remaining = REFRESH_INTERVAL_MS
    }

    private fun schedule(delay: Long) {
        handler.removeCallbacks(tick)
        running = true
        scheduledAt = SystemClock.elapsedRealtime()
        handler.postDelayed(tick, delay)
    }
}
