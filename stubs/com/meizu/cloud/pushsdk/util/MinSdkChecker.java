// Stand-in for the Meizu push SDK (not served by any registry): its API level check.
package com.meizu.cloud.pushsdk.util;

import android.os.Build;

public class MinSdkChecker {
    /** True when Notification.Builder and its styles exist (API 16 and later). */
    public static boolean isSupportNotificationBuild() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
