/*
 * Static queries over ConnectivityManager's active NetworkInfo: whether a connection is up and, if
 * so, a short name for its kind. The connection checks all go through activeNetwork, which yields
 * null for a null context or a missing service, and every caller reads null as no connection.
 * networkType is a plain mapping from a mobile subtype to a generation name.
 */
package com.quavatro.cyvozo.mechanism.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.galleza.lovepiggy.ApplicationHolder;

/**
 * State of the device's network connection.
 */
public class Network {

    public enum NetworkMode {
        NO_AVAILABLE_NETWORK,
        NET_WORK_OK
    }

    /** Whether the app's context sees a connected network. */
    public static NetworkMode getNetworkMode() {
        return isNetworkAvailable(ApplicationHolder.getApplication()) ? NetworkMode.NET_WORK_OK : NetworkMode.NO_AVAILABLE_NETWORK;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Same as isNetworkAvailable. */
    public static boolean cancelAll(Context context) {
        return isNetworkAvailable(context);
    }

    /** Name of the connection type: "wifi", "2g", "3g", "4g", "5g", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network that is not yet connected also counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Mobile connections are named by generation from their subtype, e.g. LTE gives "4g".
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return networkType(info.getSubtype());
        }
        // Any other connected type, such as ethernet or Bluetooth, is reported as "mobile" as
        // well.
        return "mobile";
    }

    /** Name of a mobile network subtype (TelephonyManager.NETWORK_TYPE_*). */
    public static String networkType(int subtype) {
        // Subtypes are grouped by radio generation; e.g. NETWORK_TYPE_HSPAP maps to "3g" and
        // NETWORK_TYPE_NR to "5g".
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Unknown or newer subtypes, NETWORK_TYPE_UNKNOWN among them, fall back to "mobile".
            default:
                return "mobile";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, and callers treat that like a
        // missing service.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
