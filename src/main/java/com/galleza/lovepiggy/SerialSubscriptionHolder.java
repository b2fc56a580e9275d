package com.galleza.lovepiggy;

import rx.Subscription;
import rx.internal.subscriptions.SequentialSubscription;

/**
 * Represents a {@link Subscription} that holds one inner subscription.
 * <p>
 * Replacing the held subscription unsubscribes the previously held one.
 */
public final class SerialSubscriptionHolder implements Subscription {
    /**
     * Every call below delegates here; this class adds only the null check in set.
     */
    final SequentialSubscription subscription;

    public SerialSubscriptionHolder() {
        this.subscription = new SequentialSubscription();
    }

    @Override
    public boolean isUnsubscribed() {
        return subscription.isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
        subscription.unsubscribe();
    }

    /**
     * Sets the given subscription as the inner subscription of this holder and
     * unsubscribes the old one, if necessary.
     * <p>
     * If this holder is unsubscribed, setting a new subscription will unsubscribe it immediately.
     *
     * @param next the subscription to set
     * @throws IllegalArgumentException if {@code next} is null
     */
    public void set(Subscription next) {
        // The check comes before replace, so a null never reaches the inner subscription and the
        // currently held one stays in place.
        if (next == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        subscription.replace(next);
    }
}
