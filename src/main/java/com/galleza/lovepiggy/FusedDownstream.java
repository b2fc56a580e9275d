/*
 * Sits between an upstream Subscription and a Downstream of R. It passes requests and cancellation
 * up and terminal signals down, and it also presents itself to the downstream as a FusedQueue.
 * onSubscribe keeps the upstream as queue when that upstream is a FusedQueue, so subclasses can
 * negotiate fusion through requestFusionMode. The done flag lets only one terminal signal reach
 * the downstream.
 */
package com.galleza.lovepiggy;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public abstract class FusedDownstream<T, R> implements Downstream<T>, FusedQueue<R> {

    protected final Downstream<? super R> downstream;

    protected FusedQueue<T> queue;

    protected Subscription upstream;

    protected boolean done;

    protected int fusionMode;

    public FusedDownstream(Downstream<? super R> actual) {
        downstream = actual;
    }

    @Override
    public final void onSubscribe(Subscription s) {
        // A subscription is stored only when SubscriptionHelper.validate accepts it; otherwise
        // nothing else happens.
        if(SubscriptionHelper.validate(upstream, s)) {
            upstream = s;
            if(s instanceof FusedQueue) {
                queue = (FusedQueue<T>) s;
            }

            // A subclass that returns false here keeps the downstream unsubscribed and also skips
            // afterSubscribe.
            if(isReady()) {
                downstream.onSubscribe(this);

                // This runs after downstream.onSubscribe, so the hook can rely on the downstream
                // already holding this object.
                afterSubscribe();
            }
        }
    }

    protected void afterSubscribe() {
        // nothing by default
    }

    protected boolean isReady() {
        return true;
    }

    @Override
    public void onError(Throwable e) {
        // After a terminal signal, any later error goes to ErrorPlugins instead of the downstream.
        if(done) {
            ErrorPlugins.report(e);
            return;
        }

        done = true;
        downstream.onError(e);
    }

    protected final void fail(Throwable e) {
        ErrorUtils.reportFatal(e);

        upstream.cancel();

        // The error goes through onError, so the done guard applies.
        onError(e);
    }

    @Override
    public void onComplete() {
        if(done) {
            return;
        }

        done = true;
        downstream.onComplete();
    }

    protected final int requestFusionMode(int requestMode) {
        FusedQueue<T> s = queue;
        // bit 4 marks a boundary request, which is never fused here
        if(s != null && (requestMode & 4) == 0) {
            // Example: requestMode 3 with an upstream that answers 2 stores 2 and returns 2. An
            // answer of 0 leaves fusionMode unchanged.
            int m = s.requestFusion(requestMode);
            if(m != 0) {
                fusionMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    @Override
    public boolean isEmpty() {
        // This relies on queue, which is set only when the upstream was a FusedQueue.
        return queue.isEmpty();
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public final boolean offer(R value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

}
