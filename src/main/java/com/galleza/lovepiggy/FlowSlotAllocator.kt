package com.galleza.lovepiggy

import kotlin.coroutines.Continuation

/**
 * Maintains an array of allocated slots.
 */
abstract class FlowSlotAllocator<S : FlowSlot<*>> {
    private var slots: Array<S?>? = null // guarded by this
    private var nCollectors = 0 // guarded by this
    private var nextIndex = 0 // guarded by this
    private var subscriptionCountFlow: MutableValueFlow<Int>? = null // guarded by this

    /**
     * Creates a new instance of the slot.
     */
    protected abstract fun createSlot(): S

    /**
     * Creates a new array of the specified [size] to be used by [allocateSlot].
     */
    protected abstract fun createSlotArray(size: Int): Array<S?>

    protected fun allocateSlot(): S {
        // Read under the lock but incremented after it, so the counter is never updated while
        // holding this lock.
        var subscriptionCountFlow: MutableValueFlow<Int>?
        val subscription: S = synchronized(this) {
            val slots = when (val current = this.slots) {
                null -> createSlotArray(2).also { this.slots = it }
                // grows the array while keeping the existing slots
                else -> if (nCollectors >= current.size) current.copyOf(current.size * 2).also {
                    this.slots = it
                } else current
            }
            var index = nextIndex
            var subscription: S
            // Scans from nextIndex, wrapping to 0 and creating slots on demand, until one accepts
            // allocate; nCollectors below size guarantees a free one.
            while (true) {
                subscription = slots[index] ?: createSlot().also { slots[index] = it }
                index++
                if (index >= slots.size) index = 0
                if ((subscription as FlowSlot<Any>).allocate(this)) break
            }
            // The next search starts after the slot taken; taking index 3 of 4 wraps it to 0.
            nextIndex = index
            nCollectors++
            subscriptionCountFlow = this.subscriptionCountFlow
            subscription
        }
        // increments subscription count
        subscriptionCountFlow?.increment(1)
        return subscription
    }

    protected fun freeSlot(slot: S) {
        // Release the slot
        val subscriptionCountFlow: MutableValueFlow<Int>?
        val resumes: Array<Continuation<Unit>?>
        synchronized(this) {
            nCollectors-- // Reduces the number of active collectors by 1
            subscriptionCountFlow = this.subscriptionCountFlow // Retrieves a reference to the subscription count flow
            if (nCollectors == 0) nextIndex = 0
            // Retrieve array of resumed coroutines to resume them outside of the synchronized block
            resumes = (slot as FlowSlot<Any>).free(this)
        }

        //Resumes each resumed coroutine in the array that was previously retrieved.
        for (resume in resumes) resume?.resumeWith(Result.success(Unit))

        // Decrements the subscription count flow by 1
        subscriptionCountFlow?.increment(-1)
    }

    // Flow of the number of collectors, created on first request
    fun subscriptionCount(): ValueFlow<Int> = synchronized(this) {
        // Starts at the current collector count; later changes arrive through increment calls.
        subscriptionCountFlow ?: createCounter(nCollectors).also {
            subscriptionCountFlow = it
        }
    }

    // The current slot array and number of collectors
    protected val slotArray: Array<S?>? get() = slots
    protected val collectorCount: Int get() = nCollectors
}
