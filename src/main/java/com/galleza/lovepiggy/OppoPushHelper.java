package com.galleza.lovepiggy;

import com.heytap.msp.push.HeytapPushManager;

/**
 * Whether the OPPO push service is available on this device.
 */
public final class OppoPushHelper {

    private OppoPushHelper() {
    }

    public static boolean isSupportPush() {
        return HeytapPushManager.isSupportPush(GlobalContext.getAppContext());
    }
}
