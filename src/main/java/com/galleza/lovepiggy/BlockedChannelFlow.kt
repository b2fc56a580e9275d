/*
 * A channel-backed flow whose values come from a suspending block given the producer scope.
 * collectTo runs that block for each collection, and create rebuilds the flow around the same
 * block, so a copy with a new context, capacity or overflow policy keeps the same producer logic.
 */
package com.galleza.lovepiggy

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

internal open class BlockedChannelFlow<T>(
        private val block: suspend (FlowProducerScope<T>) -> Unit,
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow) : ChannelFlowBase<T>(context, capacity, onBufferOverflow) {

    override fun create(
            context: CoroutineContext,
            capacity: Int,
            onBufferOverflow: BufferOverflow
    ): ChannelFlowBase<T> = BlockedChannelFlow(block, context, capacity, onBufferOverflow)

    override fun toString(): String = "block[$block] -> ${super.toString()}"

    override suspend fun collectTo(scope: FlowProducerScope<T>) = block(scope)
}
