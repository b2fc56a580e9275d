// Stand-in for the Xiaomi push SDK's MiPushClient (not served by any registry). The push service is
// not rebuilt: registering leaves the app unregistered, and there is never a registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private static final String TAG = "MiPushStandIn";

    private MiPushClient() {
    }

    /** Always null: no registration id is ever issued. */
    public static String getRegId(Context context) {
        return null;
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Log.w(TAG, "Xiaomi push is not available; app " + appId + " stays unregistered");
    }

    public static void unregisterPush(Context context) {
        // Never registered, so there is nothing to undo.
    }
}
