package com.galleza.lovepiggy;

import rx.subscriptions.CompositeSubscription;

/**
 * The timers running for the current audio room; cleared when the room's resources are released.
 */
public final class RoomTimers {
    private static final CompositeSubscription TIMERS = new CompositeSubscription();

    private RoomTimers() {
    }

    public static void clear() {
        TIMERS.clear();
    }
}
