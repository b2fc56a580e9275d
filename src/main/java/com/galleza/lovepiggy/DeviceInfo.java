package com.galleza.lovepiggy;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Facts about the device sent with logins and diagnostics.
 */
public final class DeviceInfo {

    /**
     * Device name sent as dev_name, e.g. "Pixel 6".
     */
    public static final String devName = Build.MODEL == null ? "" : Build.MODEL;

    /**
     * Machine id (the Android id), as DeviceSystemInfo read it.
     */
    public static final String deviceId = DeviceSystemInfo.machineId;

    /**
     * Carrier name, as DeviceSystemInfo read it.
     */
    public static final String carrier = DeviceSystemInfo.carrierName;

    /**
     * Mobile network subtype (TelephonyManager.NETWORK_TYPE_*) when the class was first used.
     */
    public static final int networkCode = readNetworkCode();

    /**
     * Whether the app runs on an emulator (generic builds, or the Leidian emulator).
     */
    public static final boolean isEmulator = Build.FINGERPRINT != null && Build.FINGERPRINT.startsWith("generic")
            || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)
            || EmulatorDetector.getInstance().isLeidian();

    private DeviceInfo() {
    }

    public static String getDeviceId() {
        return deviceId;
    }

    @SuppressWarnings("deprecation")
    private static int readNetworkCode() {
        Context context = GlobalContext.getAppContext();
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : tm.getNetworkType();
        } catch (SecurityException e) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    public static String getDeviceModel() {
        return devName;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }
}
