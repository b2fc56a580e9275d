/*
 * Keeps one process-wide queue of welfare rain tasks and tells a single listener which task to
 * show. The head of the queue is the task on display. finishTask removes a task by id and then
 * either shows the new head or reports that all tasks are done. clear empties the queue without
 * notifying the listener.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.audio.welfare.model.WelfareRainModel
import com.quavatro.cyvozo.logger.IKLog

import java.util.LinkedList

/**
 * @description : 福袋红包任务接口管理类
 */
object WelfareRainTaskManager {
    private val pending: LinkedList<WelfareRainModel?> = LinkedList<WelfareRainModel?>()
    private var listener: OnTaskListener? = null

    fun setOnTaskListener(listener: OnTaskListener?) {
        IKLog.d("WelfareRainTag", "Listener = " + listener, *arrayOfNulls<Any>(0))
        this.listener = listener
    }

    fun addTask(model: WelfareRainModel?) {
        // This check runs before the add, so showNext fires only for a task entering an empty
        // queue; later tasks wait for finishTask.
        if (!hasPending() && listener != null) {
            listener!!.showNext(model)
        }
        pending.add(model)
    }

    /**
     * Removes only the first non-null queued task whose id matches the model's id; the break stops
     * the loop right after the removal, so iteration does not continue over the changed list.
     */
    private fun removeById(model: WelfareRainModel?) {
        for (task in pending) {
            if (task == null) {
                continue
            }

            if (task.id == model?.id) {
                pending.remove(task)
                break
            }
        }

    }

    fun finishTask(model: WelfareRainModel?) {
        removeById(model)
        if (hasPending()) {
            if (listener != null) {
                listener!!.showNext(pending.first)
            }
        } else {
            if (listener != null) {
                listener!!.onAllFinished()
            }
        }
    }

    private fun hasPending(): Boolean {
        return pending.size > 0
    }

    fun clear() {
        pending.clear()
    }

    interface OnTaskListener {
        fun showNext(model: WelfareRainModel?)

        fun onAllFinished()
    }
}
