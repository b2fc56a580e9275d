/*
 * Routes JPush callbacks to PushManager: arriving and opened notifications forward their extras
 * string, custom messages with non-empty text go on as pass-through messages, and the registration
 * ID is reported as a JPush token both when registration completes and on every successful
 * connection.
 */
package com.quavatro.cyvozo.push.platform.jpush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.galleza.lovepiggy.DebugConfig;
import com.galleza.lovepiggy.PushManager;
import com.quavatro.cyvozo.push.model.InkePushType;

public class InkeJMsgReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {

        if (DebugConfig.DEBUG) {
            Log.d("INKEPUSH", "InkeJMsgReceiver onNotificationMessageArrived is called. " + message.toString());
        }

        if (context == null) {
            return;
        }

        // Only the notificationExtras string is forwarded, not the rest of the notification.
        PushManager.getInstance().onNotifyArrived(context, message.notificationExtras, InkePushType.MIPUSH);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {

        if (DebugConfig.DEBUG) {
            Log.d("INKEPUSH", "InkeJMsgReceiver onNotificationMessageOpened is called. " + message.toString());
        }

        if (context == null) {
            return;
        }

        PushManager.getInstance().onNotifyClick(context, message.notificationExtras, InkePushType.MIPUSH);
    }

    @Override
    public void onConnected(Context context, boolean connected) {

        // Each reconnect re-reads the registration ID and reports it again, so PushManager can get
        // the same token many times; a false connected flag reports nothing.
        if (connected) {
            String regid = JPushInterface.getRegistrationID(context);
            PushManager.getInstance().onReceiveToken(InkePushType.JPUSH, regid);
        }
    }

    @Override
    public void onRegister(Context context, String regid) {

        // Skips a null context or an empty ID, so only a non-empty registration ID is reported.
        if (context == null || TextUtils.isEmpty(regid)) {
            return;
        }

        PushManager.getInstance().onReceiveToken(InkePushType.JPUSH, regid);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {

        if (DebugConfig.DEBUG) {
            Log.d("INKEPUSH", "InkeJMsgReceiver onMessage is called. " + customMessage.toString());
        }

        // Drops null messages and empty text before anything reaches onPassThrough.
        if (context == null || customMessage == null || TextUtils.isEmpty(customMessage.message)) {
            return;
        }

        PushManager.getInstance().onPassThrough(context, customMessage.message, InkePushType.JPUSH);
    }
}
