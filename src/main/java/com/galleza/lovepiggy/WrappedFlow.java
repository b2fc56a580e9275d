/*
 * Wraps another flow: collection is forwarded unchanged to the source, while the wrapper itself
 * supplies channel fusion.
 */
package com.galleza.lovepiggy;

import kotlinx.coroutines.channels.BufferOverflow;

final class WrappedFlow<T> implements Flow<T>, FusibleFlow<T>, Fusable<T> {

    private final Flow<? extends T> source;

    public WrappedFlow(Flow<? extends T> flow) {
        source = flow;
    }

    @Override
    public ChannelFlow<T> fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // Fusion receives this wrapper rather than the source, along with the requested context,
        // capacity and overflow policy.
        return FlowOps.fuse(this, context, capacity, onBufferOverflow);
    }

    @Override
    public Object collect(FlowCollector<? super T> flowCollector, Continuation<? super UnitValue> continuation) {
        return source.collect(flowCollector, continuation);
    }

}
