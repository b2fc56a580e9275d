// Stand-in for the Huawei HMS push receiver that the app extends (not served by any registry). The
// push service is not rebuilt, so no message or token is ever delivered and broadcasts are
// ignored.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // No push service exists to send these broadcasts, so none is trusted.
    }

    public abstract void onPushMsg(Context context, byte[] msgBytes, String extra);

    public abstract void onToken(Context context, String token);
}
