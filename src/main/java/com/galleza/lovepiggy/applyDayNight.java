package com.galleza.lovepiggy;

/**
 * A seat user's mute state changed: the user (cancel) and the state (INotificationSideChannel,
 * 1 is muted).
 */
public class applyDayNight {
    public final int cancel;
    public final int INotificationSideChannel;

    public applyDayNight(int uid, int mute) {
        this.cancel = uid;
        this.INotificationSideChannel = mute;
    }
}
