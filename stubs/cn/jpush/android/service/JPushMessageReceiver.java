// Stand-in for the JPush SDK's receiver that the app extends (not served by any registry). The push
// service is not rebuilt, so no event is ever delivered and broadcasts are ignored.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // No push service exists to send these broadcasts, so none is trusted.
    }

    public abstract void onNotifyMessageArrived(Context context, NotificationMessage message);

    public abstract void onNotifyMessageOpened(Context context, NotificationMessage message);

    public abstract void onConnected(Context context, boolean connected);

    public abstract void onRegister(Context context, String registrationId);

    public abstract void onMessage(Context context, CustomMessage message);
}
