package com.galleza.lovepiggy;

import android.app.Activity;

/**
 * The device verification of a phone login: its state (0 once the device is verified) and what
 * happens when the login is refused with code 2010 for an account being closed: the uid is kept
 * and the user is offered to undo the closing.
 */
public final class DeviceVerifyManager {

    public static final DeviceVerifyManager INSTANCE = new DeviceVerifyManager();

    private volatile int state = 0;

    private DeviceVerifyManager() {
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void startVerify(Activity activity, int uid) {
        RelieveBlackManager.saveUid(uid);
        RelieveBlackManager.showRelieveDialog(activity, uid);
    }
}
