package com.galleza.lovepiggy;

/**
 * The handle of a running request: unsubscribe cancels it and drops its callbacks,
 * isUnsubscribed tells whether that happened.
 */
public interface RequestSubscription extends rx.Subscription {
}
