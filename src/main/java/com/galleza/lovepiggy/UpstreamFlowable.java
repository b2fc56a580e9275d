package com.galleza.lovepiggy;

/**
 * Base class for flowables that hold an upstream source.
 *
 * @param <T> the upstream value type
 * @param <R> the downstream value type.
 *
 */
public abstract class UpstreamFlowable<T, R> extends FlowableBase<R> {

    /** The source consumable value. */
    public StreamPublisher<T> source;
}
