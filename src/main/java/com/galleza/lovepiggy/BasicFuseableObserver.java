package com.galleza.lovepiggy;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 *  Basic implementation of a {@link FuseableQueue} intermediate {@link StreamObserver} type.
 *
 * @param <T> the input and output value types of the operator
 * @param <R> the downstream element type
 *
 */
public abstract class BasicFuseableObserver<T, R> implements StreamObserver<T>, FuseableQueue<R> {

    /** The downstream subscriber. */
    protected final StreamObserver<? super R> actual;

    /** The upstream's FuseableQueue (null if disabled). */
    protected FuseableQueue<T> qd;

    /** The upstream. */
    protected DisposableHandle upstream;

    /** The upstream has completed? */
    protected boolean done;

    /** The established fusion mode. */
    protected int sourceMode;

    /**
     * Construct the basic fuseable subscriber with the downstream
     * subscriber to emit the signals.
     * @param actual the downstream subscriber
     */
    public BasicFuseableObserver(StreamObserver<? super R> actual) {
        this.actual = actual;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSubscribe(DisposableHandle s) {
        // validate lets upstream be set only once and rejects a second onSubscribe.
        if (DisposableHelper.validate(this.upstream, s)) {
            this.upstream = s;
            // qd is set before the hooks run, so they and a downstream fusion request can see it.
            if (s instanceof FuseableQueue) {
                this.qd = (FuseableQueue<T>)s;
            }

            // If beforeDownstream returns false, downstream onSubscribe and afterDownstream are
            // both skipped.
            if (beforeDownstream()) {
                this.actual.onSubscribe(this);

                afterDownstream();
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        // done allows at most one terminal signal downstream. Later errors go to ErrorHooks.
        if (done) {
            ErrorHooks.onError(t);
            return;
        }
        done = true;
        actual.onError(t);
    }

    /**
     * Call when a fatal error needs to be propagated to both the upstream
     * via dispose and the downstream via onError.
     * @param t the error to propagate
     */
    protected final void fail(Throwable t) {
        // Fatal errors are rethrown first. Otherwise upstream is disposed before downstream sees
        // the error. onSubscribe must already have run.
        FatalErrors.throwIfFatal(t);
        upstream.dispose();
        onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        actual.onComplete();
    }

    /**
     * Extending {@link #beforeDownstream()}(a place to run before the downstream onSubscribe), 
     * this callback is called after the downstream onSubscribe.
     */
    protected void afterDownstream() {
        // Default is no-op.
    }

    /**
     * Extending {@link #onSubscribe(DisposableHandle)}, this callback is called before the downstream
     * onSubscribe.
     * @return true if processing can continue after downstream's onSubscribe, false if it should
     *  return
     */
    protected boolean beforeDownstream() {
        return true;
    }

    /**
     * If the queue is offered, an UnsupportedOperationException is thrown.
     *
     * @param e ignored
     * @return never
     * @throws UnsupportedOperationException if invoked
     */
    @Override
    public final boolean offer(R e) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    /**
     * Calls the upstream's requestFusion and sets the sourceMode field if
     * the mode is supported.
     * @param mode the requested mode
     * @return the mode granted by the upstream, 0 if no fusion was established
     */
    protected final int transitiveBoundaryFusion(int mode) {
        FuseableQueue<T> qd = this.qd;
        if (qd != null) {
            // 4 marks a boundary request, which is not passed upstream
            if ((mode & 4) == 0) {
                int m = qd.requestFusion(mode);
                if (m != 0) {
                    sourceMode = m;
                }
                // Returns upstream's answer even when it is 0; sourceMode changes only for a
                // nonzero grant.
                return m;
            }
        }
        return 0;
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public boolean isEmpty() {
        // isEmpty and clear need qd, which is only set when upstream is a FuseableQueue.
        return qd.isEmpty();
    }

    @Override
    public void clear() {
        qd.clear();
    }
}
