/*
 * Wraps a downstream subscriber so that it receives at most limit items, then completes and
 * unsubscribes the wrapper. call casts its argument and passes it to
 * GiftWishUploadImageAdapter$GiftWishAddImageViewHolder, which builds the wrapping parent, adds it
 * to the child and returns it for the upstream to feed. The parent's completed flag keeps the
 * child from getting more than one terminal event. Its producer wrapper caps the total amount
 * requested upstream at limit.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.atomic.AtomicLong;

public final class NotificationBuilderWithBuilderAccessor<T>
        implements FrameMetricsAggregator$FrameMetricsApi24Impl.GiftWishUploadImageAdapter {
    final int limit;

    public NotificationBuilderWithBuilderAccessor(int limit) {
        // A negative limit is rejected here; zero is allowed and is handled after the parent is
        // built.
        if (limit < 0) {
            throw new IllegalArgumentException("limit >= 0 required but it was " + limit);
        }
        this.limit = limit;
    }

    @Override
    public Object call(Object subscriber) {
        return GiftWishUploadImageAdapter$GiftWishAddImageViewHolder((enqueueWork<? super T>) subscriber);
    }

    public enqueueWork<? super T> GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(final enqueueWork<? super T> child) {
        enqueueWork<T> parent = new enqueueWork<T>() {
            int count;
            boolean completed;

            @Override
            public void onCompleted() {
                if (!completed) {
                    completed = true;
                    child.onCompleted();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (!completed) {
                    completed = true;
                    try {
                        child.onError(t);
                    } finally {
                        unsubscribe();
                    }
                }
            }

            @Override
            public void onNext(T t) {
                if (!isUnsubscribed()) {
                    // count is incremented before the check. With limit 3, the items seen as c =
                    // 0, 1 and 2 pass, and the third sets stop because count then equals 3; every
                    // later item is dropped.
                    int c = count++;
                    if (c < limit) {
                        boolean stop = count == limit;
                        child.onNext(t);
                        // The completed check prevents a second onCompleted if the child already
                        // terminated. unsubscribe sits in finally, so it runs even when
                        // onCompleted throws.
                        if (stop && !completed) {
                            completed = true;
                            try {
                                child.onCompleted();
                            } finally {
                                unsubscribe();
                            }
                        }
                    }
                }
            }

            @Override
            public void setProducer(final onFrameMetricsAvailable producer) {
                child.setProducer(
                    new onFrameMetricsAvailable() {
                        // Counts how much has already been requested upstream, shared across every
                        // call to request on this producer.
                        final AtomicLong requested = new AtomicLong(0);
                        @Override
                        public void request(long n) {
                            if (n > 0 && !completed) {
                                for (;;) {
                                    long current = requested.get();
                                    // Each request is clamped to what remains of limit. With limit
                                    // 5, current 3 and n 10, the update is 2; once 5 have been
                                    // requested the update is 0 and nothing is forwarded. The
                                    // compareAndSet loop retries when another call changed
                                    // requested in between.
                                    long update = Math.min(n, limit - current);
                                    if (update == 0) {
                                        return;
                                    }
                                    if (requested.compareAndSet(current, current + update)) {
                                        producer.request(update);
                                        return;
                                    }
                                }
                            }
                        }
                    });
            }
        };
        // With limit 0 the child is completed at once, before it has been linked to the parent.
        if (limit == 0) {
            child.onCompleted();
            // Force unsubscribing the upstream if possible.
            parent.unsubscribe();
        }
        child.add(parent);
        return parent;
    }
}
