package com.galleza.lovepiggy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the subscriptions of a screen or model, so that they can be dropped together.
 */
public class RetryHelper implements Subscription {
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /** The subscriptions held, so that clearPending can find the finished ones. */
    private final Set<Subscription> held = new HashSet<>();

    public synchronized void add(Subscription s) {
        if (s == null) {
            return;
        }
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(s);
        held.add(s);
    }

    public void submit(Subscription s) {
        add(s);
    }

    public synchronized void remove(Subscription s) {
        if (s != null) {
            subscriptions.remove(s);
            held.remove(s);
        }
    }

    /** Drops the held subscriptions; new ones may be added afterwards. */
    public synchronized void clear() {
        subscriptions.clear();
        held.clear();
    }

    /** Drops what has finished (what an earlier load left); a send or resend still running keeps going. */
    public synchronized void clearPending() {
        for (Subscription s : new ArrayList<>(held)) {
            if (s.isUnsubscribed()) {
                remove(s);
            }
        }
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
        held.clear();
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
