package com.galleza.lovepiggy;

/**
 * Result of setting the room password (c.setRoomPwd): error code (0 is success), the text to show
 * and the new lock type.
 */
public class initWindowDecorActionBar {
    public final int err;
    public final String toast;
    public final String lockType;

    public initWindowDecorActionBar(int err, String toast, String lockType) {
        this.err = err;
        this.toast = toast;
        this.lockType = lockType;
    }
}
