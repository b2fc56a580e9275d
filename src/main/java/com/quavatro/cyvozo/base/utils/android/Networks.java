package com.quavatro.cyvozo.base.utils.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galleza.lovepiggy.GlobalContext;
import com.quavatro.cyvozo.mechanism.network.Network;

/**
 * State of the device's network, read through the application context.
 */
public final class Networks {

    private Networks() {
    }

    private static NetworkInfo activeNetwork() {
        Context context = GlobalContext.getAppContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isAvailable();
    }

    public static boolean isRoaming() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isRoaming();
    }

    /** "wifi", "2g" ... "5g", "mobile" or "none", as {@link Network#getNetworkType}. */
    public static String getNetworkType() {
        return Network.getNetworkType(GlobalContext.getAppContext());
    }

    /** Whether a network is connected now: the state sent out on a connectivity change. */
    public static boolean GiftWishUploadImageAdapter() {
        return isConnected();
    }
}
