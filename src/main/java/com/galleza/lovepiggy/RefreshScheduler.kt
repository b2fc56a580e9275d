package com.galleza.lovepiggy

import android.os.Handler
import android.os.Looper
import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel
import com.quavatro.cyvozo.logger.IKLog
import rx.Subscriber
import rx.Subscription

/**
 * Polls the home broadcasts (the voice-room radio) for the hot tab. start() loads the latest list
 * and hands all of it to the [BroadcastListener]; after that, every poll asks for the broadcasts
 * that came after the newest one seen, waiting the server's action_delay_time (seconds) between
 * polls. Airborne (privilege) broadcasts go to the [BroadcastItemCallback], the others to the
 * listener one by one. Runs on the main thread.
 */
class RefreshScheduler {

    interface BroadcastListener {
        fun onBroadcastList(data: List<HomeBroadcastContentModel.HomeBroadcastItemData?>)

        fun onBroadcastItem(data: HomeBroadcastContentModel.HomeBroadcastItemData)
    }

    interface BroadcastItemCallback {
        fun onItem(data: HomeBroadcastContentModel.HomeBroadcastItemData)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: BroadcastListener? = null
    private var itemCallback: BroadcastItemCallback? = null
    private var subscription: Subscription? = null
    private var lastTimeKey = 0L
    private var delayMillis = DEFAULT_DELAY_MILLIS
    private var running = false

    private val pollTask = Runnable { poll() }

    fun setBroadcastListener(listener: BroadcastListener?) {
        this.listener = listener
    }

    fun setBroadcastItemCallback(callback: BroadcastItemCallback?) {
        this.itemCallback = callback
    }

    /** Starts over: the latest list is loaded and handed on whole, then polling begins. */
    fun start() {
        stop()
        running = true
        lastTimeKey = 0L
        subscription = HomeContentNetManager.getBroadcastContentLatest()
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : Subscriber<HomeBroadcastContentModel?>() {
                override fun onNext(model: HomeBroadcastContentModel?) {
                    val data = model?.data
                    val list = collect(data)
                    lastTimeKey = newestKey(list, lastTimeKey)
                    readDelay(data)
                    listener?.onBroadcastList(list)
                }

                override fun onError(e: Throwable?) {
                    IKLog.d("RefreshScheduler/start error = " + e?.message)
                    scheduleNext()
                }

                override fun onCompleted() {
                    scheduleNext()
                }
            })
    }

    /**
     * Carries on after a stop() without loading the list again: the next poll asks for what came
     * after the newest broadcast already shown. With nothing shown yet this is a start().
     */
    fun pause() {
        if (lastTimeKey == 0L) {
            start()
            return
        }
        stop()
        running = true
        handler.post(pollTask)
    }

    /** Ends polling; the newest broadcast seen is kept for pause(). */
    fun stop() {
        running = false
        handler.removeCallbacks(pollTask)
        subscription?.unsubscribe()
        subscription = null
    }

    fun release() {
        stop()
        listener = null
        itemCallback = null
        lastTimeKey = 0L
    }

    private fun poll() {
        if (!running) return
        subscription = HomeContentNetManager.getBroadcastContentNext(lastTimeKey)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : Subscriber<HomeBroadcastContentModel?>() {
                override fun onNext(model: HomeBroadcastContentModel?) {
                    val data = model?.data ?: return
                    readDelay(data)
                    data.privilegeBroadcasts?.sortedBy { it.time_key }?.forEach { item ->
                        if (item.time_key > lastTimeKey) itemCallback?.onItem(item)
                    }
                    val items = ArrayList<HomeBroadcastContentModel.HomeBroadcastItemData>()
                    data.loveBroadcasts?.let { items.addAll(it) }
                    data.ordinaryBroadcasts?.let { items.addAll(it) }
                    items.sortBy { it.time_key }
                    items.forEach { item ->
                        if (item.time_key > lastTimeKey) listener?.onBroadcastItem(item)
                    }
                    lastTimeKey = newestKey(collect(data), lastTimeKey)
                }

                override fun onError(e: Throwable?) {
                    IKLog.d("RefreshScheduler/poll error = " + e?.message)
                    scheduleNext()
                }

                override fun onCompleted() {
                    scheduleNext()
                }
            })
    }

    private fun scheduleNext() {
        if (!running) return
        handler.removeCallbacks(pollTask)
        handler.postDelayed(pollTask, delayMillis)
    }

    private fun readDelay(data: HomeBroadcastContentModel.HomeBroadcastContentData?) {
        val seconds = data?.delayTime ?: 0
        delayMillis = if (seconds > 0) seconds * 1000L else DEFAULT_DELAY_MILLIS
    }

    private fun collect(data: HomeBroadcastContentModel.HomeBroadcastContentData?): List<HomeBroadcastContentModel.HomeBroadcastItemData?> {
        val list = ArrayList<HomeBroadcastContentModel.HomeBroadcastItemData>()
        if (data != null) {
            data.privilegeBroadcasts?.let { list.addAll(it) }
            data.loveBroadcasts?.let { list.addAll(it) }
            data.ordinaryBroadcasts?.let { list.addAll(it) }
        }
        list.sortBy { it.time_key }
        return list
    }

    private fun newestKey(list: List<HomeBroadcastContentModel.HomeBroadcastItemData?>, current: Long): Long {
        var key = current
        for (item in list) {
            if (item != null && item.time_key > key) key = item.time_key
        }
        return key
    }

    companion object {
        private const val DEFAULT_DELAY_MILLIS = 10_000L
    }
}
