/*
 * Static wrappers over android.util.Log that write under one shared tag at debug, info and error
 * level; String.valueOf turns a null message into the text "null".
 */
package com.wellara.core.network.utils;

import android.util.Log;

/**
 * Log of the IKNetworkManager requests.
 */
public final class NetworkLogger {

    private static final String TAG = "IKNetwork";

    private NetworkLogger() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
