/*
 * Passes at most one value, followed by completion, to a downstream subscriber and respects the
 * downstream's requests. Upstream is asked for everything at once. An atomic state settles the
 * race between the downstream request and the value becoming ready, and whichever of the two comes
 * second delivers the value. On completion, the stored value is emitted if hasValue is set;
 * otherwise the downstream just completes.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class SingleValueSubscriber<T, R> extends RxSubscriber<T> {

    protected final RxSubscriber<? super R> downstream;

    // 0: nothing yet, 1: requested without value, 2: value without request, 3: value emitted
    final AtomicInteger state;

    protected R value;

    protected boolean hasValue;

    public SingleValueSubscriber(RxSubscriber<? super R> downstream) {
        this.downstream = downstream;
        this.state = new AtomicInteger();
    }

    @Override
    public void onError(Throwable e) {
        value = null;
        downstream.onError(e);
    }

    @Override
    public void onCompleted() {
        if (hasValue) {
            emitValue(value);
        } else {
            completeDownstream();
        }
    }

    protected final void completeDownstream() {
        downstream.onCompleted();
    }

    protected final void emitValue(R value) {
        final RxSubscriber<? super R> downstream = this.downstream;
        for (;;) {
            int state = this.state.get();
            // State 2 or 3 means a value is already stored or delivered, so a second emission is
            // ignored.
            if (state == 2 || state == 3 || downstream.isUnsubscribed()) {
                return;
            }
            if (state == 1) {
                downstream.onNext(value);
                if (!downstream.isUnsubscribed()) {
                    downstream.onCompleted();
                }
                this.state.lazySet(3);
                return;
            }
            // The value is stored before the CAS publishes state 2, so a request that sees 2 reads
            // it. If a request has meanwhile won the move to 1, the CAS fails and the loop takes
            // the delivery path.
            this.value = value;
            if (this.state.compareAndSet(0, 2)) {
                break;
            }
        }
    }

    final void request(long n) {
        if (n < 0) {
            throw new IllegalArgumentException("n >= 0 required but it was " + n);
        }
        // A zero request changes nothing, and any positive amount counts as asking for the single
        // value.
        if (n != 0) {
            final RxSubscriber<? super R> downstream = this.downstream;
            for (;;) {
                int state = this.state.get();
                if (state == 1 || state == 3 || downstream.isUnsubscribed()) {
                    return;
                }
                if (state == 2) {
                    // Only the caller whose CAS moves 2 to 3 delivers, so concurrent requests emit
                    // the value once.
                    if (this.state.compareAndSet(2, 3)) {
                        downstream.onNext(value);
                        if (!downstream.isUnsubscribed()) {
                            downstream.onCompleted();
                        }
                    }
                    return;
                }
                if (this.state.compareAndSet(0, 1)) {
                    break;
                }
            }
        }
    }

    @Override
    public final void setProducer(RequestProducer p) {
        // Upstream gets an unbounded request, and only the single stored value is held back.
        p.request(Long.MAX_VALUE);
    }

    public final void subscribeTo(RxObservable<? extends T> o) {
        startSubscription();
        o.unsafeSubscribe(this);
    }

    final void startSubscription() {
        final RxSubscriber<? super R> downstream = this.downstream;
        downstream.add(this);
        // Downstream requests reach request(long) through this producer.
        downstream.setProducer(new ParentRequester(this));
    }

    static final class ParentRequester implements RequestProducer {
        final SingleValueSubscriber<?, ?> parent;

        public ParentRequester(SingleValueSubscriber<?, ?> parent) {
            this.parent = parent;
        }

        @Override
        public void request(long n) {
            parent.request(n);
        }
    }

}
