package com.galleza.lovepiggy;

/**
 * The room closes for the user, as RoomManager posts it: type is SECRET_FORCE_OUT, USER_LOGOUT,
 * CANT_JOIN_ROOM, SESSION_EXPIRE or USER_BLACK_LIST; the message is the text to show; the count
 * down is how long the user stays out, in seconds (0 when not given). The room pages take it as
 * the UserStatusEvent it is.
 */
public class ActivityChooserModel$HistoricalRecord extends UserStatusEvent {

    public ActivityChooserModel$HistoricalRecord(String type, String msg) {
        this(type, msg, 0);
    }

    public ActivityChooserModel$HistoricalRecord(String type, String msg, long remainingTime) {
        super(type, msg, remainingTime);
    }
}
