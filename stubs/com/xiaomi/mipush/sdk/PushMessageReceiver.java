// Stand-in for the Xiaomi push SDK's receiver that the app extends (not served by any registry).
// The push service is not rebuilt, so no event is ever delivered and broadcasts are ignored.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // No push service exists to send these broadcasts, so none is trusted.
    }

    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);

    public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);

    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

    public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);
}
