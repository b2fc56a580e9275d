package com.galleza.lovepiggy

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed
import kotlinx.coroutines.flow.FlowCollector

// Emits every value received from the channel until it is closed; with cancelWhenDone the channel
// is cancelled afterwards, passing along the failure if collection ended with one.
suspend fun <T> collectWithCancel(
    collector: FlowCollector<T>,
    channel: ReceiveChannel<T>,
    cancelWhenDone: Boolean
) {
    // Stays null on a normal close, so cancelConsumed then gets no cause.
    var cause: Throwable? = null
    try {
        while (true) {
            val result = channel.receiveOrClosed()
            if (result.isClosed) {
                // A channel closed with a cause rethrows it, so the catch below records it; a
                // plain close just ends the loop.
                result.closeCause?.let { throw it }
                break
            }
            collector.emit(result.value)
        }
    } catch (failure: Throwable) {
        cause = failure
        throw failure
    } finally {
        if (cancelWhenDone) channel.cancelConsumed(cause)
    }
}

/**
 * Always cancels the channel once collection finishes or fails.
 */
suspend fun <T> emitChannel(collector: FlowCollector<T>, channel: ReceiveChannel<T>) =
    collectWithCancel(collector, channel, true)
