package com.galleza.lovepiggy;

import rx.Subscription;

/**
 * The periodic refresh of the current audio room; stopped when the room is left or stopped.
 */
public final class RoomRefreshTask {
    private static Subscription subscription;

    private RoomRefreshTask() {
    }

    public static synchronized void stop() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }
}
