package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.event.MicLeaveEvent;

/**
 * The current user's mic-leave ("away from the mic") state in the room. Each change is posted on
 * the event bus as a MicLeaveEvent for the user, so the user's own seat shows it at once, before
 * the room message arrives.
 */
public final class MicLeaveManager {

    /** 1 while away from the mic, 0 otherwise. */
    private static int leaveStatus = 0;

    private MicLeaveManager() {
    }

    public static void setLeaveStatus(int status) {
        leaveStatus = status;
        refresh();
    }

    /** Posts the current state again. */
    public static void refresh() {
        EventBusWrapper.getDefault().post(new MicLeaveEvent(UserManager.ins().getUserId(), leaveStatus));
    }
}
