package com.galleza.lovepiggy;

/**
 * The user's mic-link state changed: the state before (INotificationSideChannel) and now
 * (cancelAll).
 */
public class removeDelegateFromActives {
    public final int INotificationSideChannel;
    public final int cancelAll;

    public removeDelegateFromActives(int oldState, int newState) {
        this.INotificationSideChannel = oldState;
        this.cancelAll = newState;
    }
}
