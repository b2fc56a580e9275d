// Stand-in for the Meizu push SDK (not served by any registry): its PushManager entry point. The push service
// is not rebuilt: registering leaves the app unregistered, and there is never a push id.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final String TAG = "MzPushStandIn";

    private PushManager() {
    }

    public static void register(Context context, String appId, String appKey) {
        Log.w(TAG, "Meizu push is not available; app " + appId + " stays unregistered");
    }

    public static void unRegister(Context context) {
        // Never registered, so there is nothing to undo.
    }

    /** Always null: no push id is ever issued. */
    public static String getPushId(Context context) {
        return null;
    }
}
