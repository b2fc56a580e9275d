/*
 * Handles Meizu push callbacks: a successful registration reports its push ID as a token, any
 * other registration status is reported to PushManager as a numeric error, and notification
 * arrivals and clicks forward the message's self-defined content string. Unregister, switch, tag
 * and alias results are received and ignored.
 */
package com.quavatro.cyvozo.push.platform.meizu;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galleza.lovepiggy.DebugConfig;
import com.galleza.lovepiggy.PushManager;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class InkeMzMsgReceiver extends MzPushMessageReceiver {


    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {

        // Read before the status check but used only on success.
        String pushId = status.getPushId();

        // The status code is compared as text; any code other than "200" is parsed as a long, so
        // "500" reaches onErrorResponse as 500L, and no token is reported.
        if (!TextUtils.equals(status.code, "200")) {
            PushManager.getInstance().onErrorResponse(InkePushType.MEIZUPUSH, Long.valueOf(status.code).longValue());
            return;
        }

        if (DebugConfig.DEBUG) {
            Log.d("INKEPUSH", "InkeMzMsgReceiver onRegisterStatus is call. pushId: " + pushId);
        }

        PushManager.getInstance().onReceiveToken(InkePushType.MEIZUPUSH, pushId);
    }

    /**
     * Left empty: unregistering produces no PushManager call.
     */
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus status) {
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {

        if (DebugConfig.DEBUG) {
            Log.d("INKEPUSH", "onNotificationMessageClicked is called. " + message.toString());
        }

        if (context == null) {
            return;
        }

        // The self-defined content string is the payload; arrival forwards the same field.
        String args = message.getSelfDefineContentString();

        PushManager.getInstance().onNotifyClick(context, args, InkePushType.MEIZUPUSH);
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {

        if (DebugConfig.DEBUG) {
            Log.d("INKEPUSH", "InkeMzMsgReceiver onNotificationMessageArrived is called. " + message.toString());
        }

        if (context == null) {
            return;
        }

        String args = message.getSelfDefineContentString();

        // Arrival goes to onNotifyArrived, so PushManager can tell it apart from a click carrying
        // the same payload.
        PushManager.getInstance().onNotifyArrived(context, args, InkePushType.MEIZUPUSH);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {
    }


}
