// Stand-in for the China Unicom one-key-login SDK (not served by any registry): its SDKManager. The login service is not
// rebuilt: the settings are only kept, and nothing is ever started.
package com.sdk.base.module.manager;

import android.content.Context;

public class SDKManager {
    private static volatile String appId;
    private static volatile boolean firstFlag;
    private static volatile boolean secondFlag;
    private static volatile String serverUrl;

    private SDKManager() {
    }

    public static void init(Context context, String appId, String appKey) {
        SDKManager.appId = appId;
    }

    /** Renamed boolean setting (meaning unknown from the callers; kept only). */
    public static void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(boolean value) {
        firstFlag = value;
    }

    /** Renamed boolean setting (meaning unknown from the callers; kept only). */
    public static void INotificationSideChannel(boolean value) {
        secondFlag = value;
    }

    /** Renamed setting of the auth server address. */
    public static void cancel(String url) {
        serverUrl = url;
    }
}
