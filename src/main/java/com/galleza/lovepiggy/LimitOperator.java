/*
 * Passes at most limit items downstream, then completes and unsubscribes. lift wraps the
 * downstream subscriber in a parent that counts items, forwards only the first limit, and lets at
 * most one terminal event through by way of completed. The producer handed downstream caps the
 * total upstream demand at limit, and a limit of 0 completes at once.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.atomic.AtomicLong;

public final class LimitOperator<T> implements DataStream.Operation {

    final int limit;

    @Override
    public Object call(Object o) {
        return lift((StreamSubscriber) o);
    }

    public LimitOperator(int limit) {
        // Zero is allowed and means complete immediately; only negative values are rejected.
        if (limit < 0) {
            throw new IllegalArgumentException("limit >= 0 required but it was " + limit);
        }
        this.limit = limit;
    }

    public StreamSubscriber<? super T> lift(final StreamSubscriber<? super T> subscriber) {
        final StreamSubscriber<T> parent = new StreamSubscriber<T>() {
            int count;
            boolean completed;

            @Override
            public void onNext(T t) {
                if (isUnsubscribed()) {
                    return;
                }
                // c is the count before this item. With limit 3, the third item gives c = 2 < 3
                // and count = 3 == limit, so it is forwarded and then completion follows.
                int c = count++;
                if (c < limit) {
                    boolean stop = count == limit;
                    subscriber.onNext(t);
                    if (stop && !completed) {
                        completed = true;
                        // unsubscribe runs in finally, so the upstream is detached even if the
                        // downstream onCompleted throws.
                        try {
                            subscriber.onCompleted();
                        } finally {
                            unsubscribe();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!completed) {
                    completed = true;
                    try {
                        subscriber.onError(e);
                    } finally {
                        unsubscribe();
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (!completed) {
                    completed = true;
                    subscriber.onCompleted();
                }
            }

            @Override
            public void setProducer(final DemandProducer p) {
                subscriber.setProducer(new DemandProducer() {

                    final AtomicLong requested = new AtomicLong(0L);

                    @Override
                    public void request(long n) {
                        if (n > 0 && !completed) {
                            for (;;) {
                                long r = requested.get();
                                // Example: limit 5 with 3 already requested, then request(10),
                                // gives u = min(10, 2) = 2, so only 2 go upstream; later requests
                                // get u = 0 and return. A failed compareAndSet means another
                                // thread changed requested, and the loop retries with the new
                                // value.
                                long u = Math.min(n, limit - r);
                                if (u == 0L) {
                                    return;
                                }
                                if (requested.compareAndSet(r, r + u)) {
                                    p.request(u);
                                    break;
                                }
                            }

                        }
                    }
                });
            }
        };
        // With limit 0 the downstream completes before any item, and the parent is unsubscribed so
        // its onNext returns early.
        if (limit == 0) {
            subscriber.onCompleted();
            parent.unsubscribe();
        }
        subscriber.add(parent);
        return parent;
    }
}
