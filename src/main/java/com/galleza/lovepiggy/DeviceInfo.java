package com.galleza.lovepiggy;

import android.os.Build;

/**
 * Facts about the device sent with logins and diagnostics.
 */
public final class DeviceInfo {

    /**
     * Device name sent as dev_name, e.g. "Pixel 6".
     */
    public static final String devName = Build.MODEL == null ? "" : Build.MODEL;

    private DeviceInfo() {
    }

    public static String getDeviceModel() {
        return devName;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }
}
