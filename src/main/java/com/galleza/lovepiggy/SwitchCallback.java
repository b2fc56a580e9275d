package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.notification.model.NotifyUser;

/**
 * Told when the live-notify switch of a row in the fans list is turned on or off by the user.
 */
public interface SwitchCallback {
    void onSwitchChanged(int position, NotifyUser model, boolean checked);
}
