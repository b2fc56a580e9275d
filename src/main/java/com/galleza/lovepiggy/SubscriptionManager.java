package com.galleza.lovepiggy;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the subscriptions of an owner (a view model, a presenter) so they can all be ended at
 * once.
 */
public class SubscriptionManager {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    public void remove(Subscription subscription) {
        if (subscription != null) {
            subscriptions.remove(subscription);
        }
    }

    /** Ends every kept subscription; the manager can be used again. */
    public void clear() {
        subscriptions.clear();
    }
}
