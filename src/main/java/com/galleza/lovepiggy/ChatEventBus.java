package com.galleza.lovepiggy;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * The subscriptions a chat page started for its checks (for example whether it may send), kept
 * so that they all end when the page closes.
 */
public class ChatEventBus {
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public synchronized void register(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /** Ends every registered subscription. */
    public synchronized void unregister() {
        subscriptions.unsubscribe();
    }
}
