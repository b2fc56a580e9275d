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
public final class setPresenter {

    /** Device name (model). */
    public static String read = Build.MODEL;

    /** Network type: "wifi", "2g" ... "5g", "mobile" or "none". */
    public static String onTransact = "";

    /** Machine id (the Android id). */
    public static String asBinder = "";

    /** Carrier name. */
    public static String GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = "";

    /** ISO country code of the network. */
    public static String INotificationSideChannel$Stub$Proxy = "";

    /** Mobile country code. */
    public static String getInterfaceDescriptor = "";

    /** Mobile network code. */
    public static String setDefaultImpl = "";

    static {
        readDevice(GlobalContext.getAppContext());
    }

    private setPresenter() {
    }

    @SuppressLint("HardwareIds")
    private static void readDevice(Context context) {
        if (context == null) {
            return;
        }
        onTransact = Network.getNetworkType(context);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        asBinder = androidId == null ? "" : androidId;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        String operatorName = tm.getNetworkOperatorName();
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = operatorName == null ? "" : operatorName;
        String iso = tm.getNetworkCountryIso();
        INotificationSideChannel$Stub$Proxy = iso == null ? "" : iso;
        String operator = tm.getNetworkOperator();
        // The operator is the MCC (3 digits) followed by the MNC.
        if (!TextUtils.isEmpty(operator) && operator.length() > 3) {
            getInterfaceDescriptor = operator.substring(0, 3);
            setDefaultImpl = operator.substring(3);
        }
    }
}
