package com.galleza.lovepiggy;

/**
 * Result of locking or unlocking a room: code 0 is success, message is shown to the user, and
 * lockState is "lock" for a locked room and "unlock" for an unlocked one.
 */
public class LockRoomResultEvent {
    public final int code;
    public final String message;
    public final String lockState;

    public LockRoomResultEvent(int code, String message, String lockState) {
        this.code = code;
        this.message = message;
        this.lockState = lockState;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isLocked() {
        return "lock".equals(lockState);
    }

    public boolean isUnlocked() {
        return "unlock".equals(lockState);
    }
}
