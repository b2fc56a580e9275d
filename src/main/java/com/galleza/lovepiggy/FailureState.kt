package com.galleza.lovepiggy

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**Holds a failure together with whether it has been handled.*/
open class FailureState(
        @JvmField
        val exception: Throwable,
        handled: Boolean = false
) {
    private companion object {
        private val HANDLED_UPDATER =
                AtomicIntegerFieldUpdater.newUpdater(FailureState::class.java, "_handled")
    }

    /**
     * Kept as an Int because AtomicIntegerFieldUpdater works only on a volatile int field with
     * this exact name.
     */
    @Volatile
    private var _handled = if (handled) 1 else 0

    val handled: Boolean get() = _handled != 0

    /** Marks the failure as handled; returns false if it already was. */
    fun markHandled(): Boolean {
        // Atomic swap from 0 to 1, so among concurrent callers only one gets true.
        return HANDLED_UPDATER.compareAndSet(this, 0, 1)
    }

    override fun toString(): String {
        return "${DebugStrings.nameOf(this)}[$exception]"
    }
}
