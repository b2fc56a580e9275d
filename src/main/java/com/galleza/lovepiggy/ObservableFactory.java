package com.galleza.lovepiggy;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Ready-made subscriptions.
 */
public final class ObservableFactory {

    private ObservableFactory() {
    }

    /** A subscription that holds nothing. */
    public static Subscription empty() {
        return Subscriptions.empty();
    }
}
