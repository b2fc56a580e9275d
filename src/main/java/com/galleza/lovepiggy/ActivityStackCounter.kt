/*
 * Keeps one process-wide counter, changed through increase and reduce, which log the new value, so
 * that isEmpty can report whether the count is zero or below.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.logger.IKLog

import java.util.concurrent.atomic.AtomicInteger

class ActivityStackCounter private constructor() {
    private val count = AtomicInteger(0)

    companion object {
        fun instance() = Shared.get()
    }

    fun reduce() {
        IKLog.d("[StackManager::reduce]当前Activity栈中，数量为：" + count.decrementAndGet())
    }

    fun increase() {
        IKLog.d("[StackManager::increase]当前Activity栈中，数量为：" + count.incrementAndGet())
    }

    /**
     * Uses <= 0 so that extra reduce calls that push the count below zero still count as empty.
     */
    fun isEmpty(): Boolean = count.get() <= 0

    /**
     * Holds the single instance, created the first time Shared is accessed.
     */
    private object Shared {
        private val counter = ActivityStackCounter()

        fun get() = counter
    }
}
