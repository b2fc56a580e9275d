package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.audio.welfare.model.WelfareRainModel
import java.util.LinkedList

/**
 * The welfare rains waiting to fall in the room, one at a time in arrival order. The listener is
 * told when a rain starts and when the last one has finished. A rain already queued or running
 * (same id) is not queued again.
 */
object WelfareTaskQueue {

    interface OnTaskListener {
        fun onTaskStart(model: WelfareRainModel?)

        fun onAllTasksFinished()
    }

    private val queue = LinkedList<WelfareRainModel>()
    private var running: WelfareRainModel? = null
    private var listener: OnTaskListener? = null

    @Synchronized
    fun setOnTaskListener(listener: OnTaskListener?) {
        this.listener = listener
    }

    @Synchronized
    fun enqueue(model: WelfareRainModel?) {
        model ?: return
        if (running?.id == model.id || queue.any { it.id == model.id }) return
        queue.add(model)
        if (running == null) startNext()
    }

    /** Ends the given rain (the running one) and starts the next. */
    @Synchronized
    fun finishTask(model: WelfareRainModel?) {
        if (model != null && running != null && running?.id != model.id) return
        running = null
        startNext()
    }

    @Synchronized
    fun clearAll() {
        queue.clear()
        running = null
    }

    private fun startNext() {
        val next = queue.poll()
        running = next
        if (next != null) {
            listener?.onTaskStart(next)
        } else {
            listener?.onAllTasksFinished()
        }
    }
}
