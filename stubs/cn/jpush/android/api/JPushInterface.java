// Stand-in for the JPush SDK's JPushInterface (not served by any registry). The push service is not
// rebuilt: the app is never registered, so there is no registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private JPushInterface() {
    }

    /** Always null: no registration id is ever issued. */
    public static String getRegistrationID(Context context) {
        return null;
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
    }
}
