/*
 * Wraps one LiveModel in a public final field that only the constructor sets.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public class getAutoBatteryNightModeManager {

    public final LiveModel INotificationSideChannel;

    public getAutoBatteryNightModeManager(LiveModel liveModel) {
        this.INotificationSideChannel = liveModel;
    }
}
