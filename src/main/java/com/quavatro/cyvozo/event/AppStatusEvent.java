/*
 * Immutable event carrying the app's status; UNKNOWN and BACKGROUND both make isForeground return
 * false.
 */
package com.quavatro.cyvozo.event;

public class AppStatusEvent {

    public enum Status {
        UNKNOWN,
        FOREGROUND,
        BACKGROUND
    }

    public final Status status;

    public AppStatusEvent(Status status) {
        this.status = status;
    }

    public boolean isForeground() {
        return status == Status.FOREGROUND;
    }

}
