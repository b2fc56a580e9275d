package com.galleza.lovepiggy;

/**
 * Abstract base class for operators with a source upstream.
 *
 */
public abstract class UpstreamObservable<T, R> extends ObservableBase<R> {

    /** The upstream source observable. */
    public final ObservableBase<T> source;

    /**
     * Constructs the operator with the upstream source.
     * @param source the upstream source, must not be null
     */
    public UpstreamObservable(ObservableBase<T> source) {
        // A null source fails at construction, so subclasses can use source without checking it.
        this.source = Checks.requireNonNull(source, "source is null");
    }
}
