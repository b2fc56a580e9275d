/*
 * Serializes the signals passed to a wrapped source so that only one thread calls into it at a
 * time. Each signal method checks the volatile done flag, then takes the object lock. If another
 * thread is emitting, it records the signal as a NotificationLite value in a lazily created queue.
 * Otherwise it claims emitting, forwards the signal outside the lock, and for subscription and
 * value signals runs drainLoop to replay what others queued meanwhile. The done, emitting and
 * queue fields are shared, and emitting and queue are changed only under the lock.
 */
package com.galleza.lovepiggy;

import io.reactivex.internal.util.NotificationLite;

final class getLayoutInflater<T> extends superGetDrawable<T> {

    /**
     * Receives every forwarded signal, either directly or when queued notifications are replayed
     * in drainLoop.
     */
    final superGetDrawable<T> source;

    /**
     * Read without the lock as a fast path and checked again inside it, because another thread may
     * terminate between the two reads.
     */
    volatile boolean done;

    /**
     * True while one thread is delivering to the source; other threads then queue their signals
     * instead of calling it.
     */
    boolean emitting;

    /**
     * Created on first use with an initial capacity of 4 and set back to null by drainLoop when it
     * takes the batch.
     */
    clearAnchorPos<Object> queue;

    getLayoutInflater(superGetDrawable<T> source) {
        this.source = source;
    }

    @Override
    protected void cancel(addView<? super T> s) {
        source.subscribe(s);
    }

    @Override
    public void onSubscribe(onViewAdded s) {
        // Starts as true so that a subscription arriving after termination is cancelled outside
        // the lock.
        boolean cancel = true;
        if (!done) {
            synchronized (this) {
                if (!done) {
                    if (emitting) {
                        clearAnchorPos<Object> q = queue;
                        if (q == null) {
                            q = new clearAnchorPos<>(4);
                            queue = q;
                        }
                        q.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(NotificationLite.subscription(s));
                        return;
                    }
                    emitting = true;
                    cancel = false;
                }
            }
        }

        if (cancel) {
            s.cancel();
        } else {
            // Forwarded outside the lock, then drainLoop delivers anything queued while this call
            // ran.
            source.onSubscribe(s);
            drainLoop();
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                clearAnchorPos<Object> q = queue;
                if (q == null) {
                    q = new clearAnchorPos<>(4);
                    queue = q;
                }
                q.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        source.onNext(t);
        drainLoop();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            shouldBeUsed.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                // done is set before queueing, so any later signal is dropped even though the
                // terminal event has not reached the source yet.
                done = true;
                if (emitting) {
                    clearAnchorPos<Object> q = queue;
                    if (q == null) {
                        q = new clearAnchorPos<>(4);
                        queue = q;
                    }
                    // The error goes in through the queue's other insertion method, not the one
                    // used for values and completion.
                    q.GiftWishUploadImageAdapter(NotificationLite.error(t));
                    return;
                }
                reportError = false;
                emitting = true;
            }
        }

        if (reportError) {
            // The sequence has already terminated, so the late error goes to shouldBeUsed instead
            // of the source.
            shouldBeUsed.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(t);
            return;
        }

        // No drainLoop follows and emitting stays true, so signals after a delivered terminal
        // event are never replayed.
        source.onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            if (emitting) {
                clearAnchorPos<Object> q = queue;
                if (q == null) {
                    q = new clearAnchorPos<>(4);
                    queue = q;
                }
                q.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(NotificationLite.complete());
                return;
            }
            emitting = true;
        }

        source.onComplete();
    }

    // replays the signals queued while another thread was emitting
    void drainLoop() {
        // The queue is taken and nulled under the lock and replayed outside it, so producers can
        // start a fresh queue during replay. emitting is cleared only when the queue is found
        // empty under the lock, so no signal is left behind.
        for (; ; ) {
            clearAnchorPos<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }
            q.cancelAll(source);
        }
    }
}
