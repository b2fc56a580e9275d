package com.galleza.lovepiggy;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the subscriptions of a screen or model, so that they can be dropped together.
 */
public class RetryHelper implements Subscription {
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public synchronized void add(Subscription s) {
        if (s == null) {
            return;
        }
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(s);
    }

    public void submit(Subscription s) {
        add(s);
    }

    public synchronized void remove(Subscription s) {
        if (s != null) {
            subscriptions.remove(s);
        }
    }

    /** Drops the held subscriptions; new ones may be added afterwards. */
    public synchronized void clear() {
        subscriptions.clear();
    }

    public void clearPending() {
        clear();
    }

    public synchronized boolean isRunning() {
        return subscriptions.hasSubscriptions();
    }

    public synchronized boolean hasSubscriptions() {
        return subscriptions.hasSubscriptions();
    }

    @Override
    public synchronized void unsubscribe() {
        subscriptions.unsubscribe();
    }

    public void cancel() {
        unsubscribe();
    }

    public void stop() {
        unsubscribe();
    }

    public void release() {
        unsubscribe();
    }

    public void dispose() {
        unsubscribe();
    }

    public boolean isDisposed() {
        return isUnsubscribed();
    }

    @Override
    public synchronized boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }
}
