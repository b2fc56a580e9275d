/*
 * Future listener that carries the state of one send and, when the future completes, hands all of
 * it plus the completed future to Sender.handleCompletion. It adds no logic of its own; every
 * decision about the outcome is made in Sender.
 */
package com.galleza.lovepiggy;

import io.netty.channel.ChannelFuture;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class SendCompleteListener implements GenericFutureListener {
    public final Sender sender;
    public final AtomicBoolean cancelled;
    public final Request request;
    public final List items;
    public final ChannelFuture channelFuture;
    public final Session session;
    public final long deadline;
    /**
     * The atomics are shared by reference, so changes handleCompletion makes to attempts or
     * cancelled are visible to every other holder of the same objects.
     */
    public final AtomicInteger attempts;
    public final List results;
    public final int count;

    public SendCompleteListener(Sender sender,
                                AtomicBoolean cancelled,
                                Request request,
                                List items,
                                ChannelFuture channelFuture,
                                Session session, long deadline,
                                AtomicInteger attempts,
                                List results,
                                int count) {
        this.sender = sender;
        this.cancelled = cancelled;
        this.request = request;
        this.items = items;
        this.channelFuture = channelFuture;
        this.session = session;
        this.deadline = deadline;
        this.attempts = attempts;
        this.results = results;
        this.count = count;
    }

    /**
     * The future Netty passes in is forwarded alongside the captured channelFuture as a separate
     * argument, and raw types mean no element type is checked for items or results.
     */
    @Override
    public final void operationComplete(Future future) {
        this.sender.handleCompletion(this.cancelled,
                this.request,
                this.items,
                this.channelFuture,
                this.session,
                this.deadline,
                this.attempts,
                this.results,
                this.count, future);
    }
}
