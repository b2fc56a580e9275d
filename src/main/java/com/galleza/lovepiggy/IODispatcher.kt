package com.galleza.lovepiggy

import android.os.Handler
import android.os.HandlerThread

/**
 * Runs work off the main thread, on one background looper.
 */
object IODispatcher {
    private val handler: Handler by lazy {
        val thread = HandlerThread("io-dispatcher")
        thread.start()
        Handler(thread.looper)
    }

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) {
        handler.postDelayed(task, delayMillis)
    }
}
