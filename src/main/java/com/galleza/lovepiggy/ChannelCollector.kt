/*
 * Forwards each flow emission into a send channel, suspending until the channel accepts it.
 */
package com.galleza.lovepiggy

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

class ChannelCollector<T>(
    private val channel: SendChannel<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        channel.send(value)
    }
}
