/*
 * Wraps a downstream subscriber so that signals arriving from several threads reach it one at a
 * time. It also stands in as the downstream's subscription by forwarding request and cancel to the
 * upstream one. Signals that arrive while another thread is emitting are stored as
 * NotificationLite values in a lazily created queue. The emitting thread replays them in drainLoop
 * after its own delivery.
 */
package com.galleza.lovepiggy;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.NotificationLite;

public final class getLayoutResource<T> implements addSystemView<T>, onViewAdded {

    final addView<? super T> downstream;

    /**
     * Chooses which queue insertion method holds an error that arrives while another thread is
     * emitting.
     */
    final boolean delayError;

    /**
     * Set once in onSubscribe; request, cancel and the null check in onNext need it, so
     * onSubscribe must come first.
     */
    onViewAdded subscription;

    /**
     * Guarded by this; true while one thread is delivering to downstream.
     */
    boolean emitting;

    clearAnchorPos<Object> queue;

    /**
     * Read without the lock as a fast path and checked again inside it.
     */
    volatile boolean done;

    public getLayoutResource(addView<? super T> downstream) {
        this(downstream, false);
    }

    public getLayoutResource(addView<? super T> downstream, boolean delayError) {
        this.downstream = downstream;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(onViewAdded s) {
        // SubscriptionHelper.validate accepts only the first subscription, so a second one never
        // replaces the stored one or reaches downstream again.
        if (SubscriptionHelper.validate(subscription, s)) {
            subscription = s;
            // Downstream receives this wrapper, not the upstream subscription, so its requests and
            // cancellation pass through request and cancel below.
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }

        if (t == null) {
            // A null value ends the stream: upstream is cancelled and a NullPointerException goes
            // through the normal error path.
            subscription.cancel();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                clearAnchorPos<Object> q = queue;
                if (q == null) {
                    q = new clearAnchorPos<Object>(4);
                    queue = q;
                }
                q.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(NotificationLite.next(t));
                return;
            }

            emitting = true;
        }

        downstream.onNext(t);

        // Delivers values that other threads queued while downstream.onNext ran.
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
                if (emitting) {
                    // done is set under the lock before queueing, so later signals are dropped
                    // although the error is still in the queue.
                    done = true;
                    clearAnchorPos<Object> q = queue;
                    if (q == null) {
                        q = new clearAnchorPos<Object>(4);
                        queue = q;
                    }
                    Object crash = NotificationLite.error(t);
                    // With delayError the error is queued by the same method as values and
                    // completion, otherwise by the queue's other insertion method.
                    if (delayError) {
                        q.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(crash);
                    } else {
                        q.GiftWishUploadImageAdapter(crash);
                    }
                    return;
                }

                done = true;
                emitting = true;
                reportError = false;
            }
        }

        if (reportError) {
            // The stream already terminated, so the error goes to shouldBeUsed instead of
            // downstream.
            shouldBeUsed.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(t);
            return;
        }

        downstream.onError(t);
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
            if (emitting) {
                // Unlike onError, done is not set on this queued path, so values arriving before
                // the drain still join the queue behind the completion.
                clearAnchorPos<Object> q = queue;
                if (q == null) {
                    q = new clearAnchorPos<Object>(4);
                    queue = q;
                }
                q.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(NotificationLite.complete());
                return;
            }

            // Set under the lock before delivery, so any later signal returns early.
            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    // replays the signals queued while another thread was emitting, stops once a terminal signal was delivered
    void drainLoop() {
        for (;;) {
            clearAnchorPos<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            if (q.cancelAll(downstream)) {
                // emitting stays true after this return, so any signal that comes later is queued
                // but not delivered.
                return;
            }
        }
    }

    @Override
    public void request(long n) {
        // Passes demand straight upstream and adds no buffering of its own.
        subscription.request(n);
    }

    @Override
    public void cancel() {
        subscription.cancel();
    }
}
