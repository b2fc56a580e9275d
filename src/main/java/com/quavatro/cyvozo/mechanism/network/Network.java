package com.quavatro.cyvozo.mechanism.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.galleza.lovepiggy.onClick;

/**
 * 当前网络状态: 是否可用, 以及联网类型(WIFI / 2G / 3G / 4G / 5G).
 */
public class Network {

    public static final String TYPE_NONE = "NONE";
    public static final String TYPE_WIFI = "WIFI";
    public static final String TYPE_2G = "2G";
    public static final String TYPE_3G = "3G";
    public static final String TYPE_4G = "4G";
    public static final String TYPE_5G = "5G";
    public static final String TYPE_UNKNOWN = "UNKNOWN";

    public enum NetworkMode {
        NO_AVAILABLE_NETWORK,
        NET_WORK_OK
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /** Same as {@link #isNetworkAvailable(Context)}. */
    public static boolean cancelAll(Context context) {
        return isNetworkAvailable(context);
    }

    public static NetworkMode getNetworkMode() {
        return isNetworkAvailable(onClick.cancelAll()) ? NetworkMode.NET_WORK_OK : NetworkMode.NO_AVAILABLE_NETWORK;
    }

    /** The type of the active network: WIFI, 2G, 3G, 4G, 5G, UNKNOWN, or NONE when offline. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return networkType(info.getSubtype());
        }
        return TYPE_UNKNOWN;
    }

    /** The generation of a mobile network type code of {@link TelephonyManager}. */
    public static String networkType(int networkCode) {
        switch (networkCode) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_5G;
            default:
                return TYPE_UNKNOWN;
        }
    }

    /** Whether the active network is of the given type (see the TYPE_ constants). */
    public static boolean isNetworkType(Object type) {
        return type != null && String.valueOf(type).equalsIgnoreCase(getNetworkType(onClick.cancelAll()));
    }
}
