package com.galleza.lovepiggy;

/**
 * The server changed the current user's status: type is one of USER_LOGOUT, SECRET_FORCE_OUT,
 * SESSION_EXPIRE, USER_BLACK_LIST or CANT_JOIN_ROOM; message is shown to the user, and countDown
 * (seconds) is the logout dialog's count-down.
 */
public class UserStatusEvent {
    public final String type;
    public final String message;
    public final long countDown;

    public UserStatusEvent(String type, String message, long countDown) {
        this.type = type;
        this.message = message;
        this.countDown = countDown;
    }
}
