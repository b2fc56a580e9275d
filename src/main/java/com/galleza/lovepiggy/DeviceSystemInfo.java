package com.galleza.lovepiggy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quavatro.cyvozo.mechanism.network.Network;

/**
 * Facts about the device, read once from the system when the class is first used: its name, id,
 * carrier and mobile codes, and the network type (refreshed on every connectivity change).
 */
public final class DeviceSystemInfo {

    /** Device name (model). */
    public static String model = Build.MODEL;

    /** Network type: "wifi", "2g" ... "5g", "mobile" or "none". */
    public static String networkType = "";

    /** Machine id (the Android id). */
    public static String machineId = "";

    /** Carrier name. */
    public static String carrierName = "";

    /** ISO country code of the network. */
    public static String countryIso = "";

    /** Mobile country code. */
    public static String mobileCountryCode = "";

    /** Mobile network code. */
    public static String mobileNetworkCode = "";

    static {
        readDevice(GlobalContext.getAppContext());
    }

    private DeviceSystemInfo() {
    }

    @SuppressLint("HardwareIds")
    private static void readDevice(Context context) {
        if (context == null) {
            return;
        }
        networkType = Network.getNetworkType(context);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        machineId = androidId == null ? "" : androidId;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        String operatorName = tm.getNetworkOperatorName();
        carrierName = operatorName == null ? "" : operatorName;
        String iso = tm.getNetworkCountryIso();
        countryIso = iso == null ? "" : iso;
        String operator = tm.getNetworkOperator();
        // The operator is the MCC (3 digits) followed by the MNC.
        if (!TextUtils.isEmpty(operator) && operator.length() > 3) {
            mobileCountryCode = operator.substring(0, 3);
            mobileNetworkCode = operator.substring(3);
        }
    }
}
