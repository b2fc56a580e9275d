package com.galleza.lovepiggy

import kotlinx.coroutines.flow.SharingCommand

// Emits START once the first subscriber appears and never stops afterwards.
class LazilyStarted : SharingStartPolicy {
    override fun command(subscriptionCount: SubscriptionSource<Int>): DataFlow<SharingCommand> = dataFlow {
        // Local to each collection of the returned flow, so each collector sees START at most
        // once.
        var started = false
        subscriptionCount.collect{
            if (it > 0 && !started) {
                started = true
                emit(SharingCommand.START)
            }
        }
    }

    override fun toString(): String {
        return "SharingStarted.Lazily"
    }
}
