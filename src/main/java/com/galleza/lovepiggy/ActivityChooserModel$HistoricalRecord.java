package com.galleza.lovepiggy;

/**
 * The room closes for the user: type is SECRET_FORCE_OUT, USER_LOGOUT, CANT_JOIN_ROOM,
 * SESSION_EXPIRE or USER_BLACK_LIST; msg is the text to show; remainingTime is how long the user
 * stays out, in seconds (0 when not given).
 */
public class ActivityChooserModel$HistoricalRecord {
    public final String type;
    public final String msg;
    public final long remainingTime;

    public ActivityChooserModel$HistoricalRecord(String type, String msg) {
        this(type, msg, 0);
    }

    public ActivityChooserModel$HistoricalRecord(String type, String msg, long remainingTime) {
        this.type = type;
        this.msg = msg;
        this.remainingTime = remainingTime;
    }
}
