/*
 * Forwards Xiaomi push callbacks to the PushManager singleton tagged MIPUSH. A registration result
 * becomes either a token or an error code. Pass-through messages, notification clicks and
 * notification arrivals each hand over the message content together with the context.
 */
package com.quavatro.cyvozo.push.platform.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galleza.lovepiggy.PushUtils;
import com.galleza.lovepiggy.PushManager;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 接受小米通道消息
 */
public class InkeMiMsgReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        List<String> commandArguments = miPushCommandMessage.getCommandArguments();
        String cmdArg = null;
        String command = miPushCommandMessage.getCommand();
        // Only the first argument is used as the token; with an empty or null list cmdArg stays
        // null, so a successful registration would report a null token.
        if (commandArguments != null && commandArguments.size() > 0) {
            cmdArg = commandArguments.get(0);
        }
        // Results of commands other than registration are ignored.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            // A non-success result code is passed on unchanged, so PushManager receives the SDK's
            // own error code.
            if (miPushCommandMessage.getResultCode() == ErrorCode.SUCCESS) {
                //注册成功
                PushManager.getInstance().onReceiveToken(InkePushType.MIPUSH, cmdArg);
            } else {
                //注册失败
                PushManager.getInstance().onErrorResponse(InkePushType.MIPUSH, miPushCommandMessage.getResultCode());
            }
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        if (context == null) {
            return;
        }
        // Missing or empty content is dropped before logging, so pass-through handling only ever
        // receives a non-empty payload.
        if (miPushMessage == null || TextUtils.isEmpty(miPushMessage.getContent())) {
            return;
        }
        if (PushUtils.debug) {
            Log.d("INKEPUSH", "InkeMiMsgReceiver onReceivePassThroughMessage is called. " +
                    miPushMessage.toString());
        }
        PushManager.getInstance().onPassThrough(context, miPushMessage.getContent(), InkePushType.MIPUSH);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        if (PushUtils.debug) {
            Log.d("INKEPUSH", "InkeMiMsgReceiver onNotificationMessageClicked is called. " +
                    miPushMessage.toString());
        }
        // Only a null context stops the forward here; unlike the pass-through path, empty content
        // is still sent on.
        if (context == null) return;
        PushManager.getInstance().onNotifyClick(context, miPushMessage.getContent(), InkePushType.MIPUSH);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage msg) {
        if (PushUtils.debug) {
            Log.d("INKEPUSH", "InkeMiMsgReceiver onNotificationMessageArrived is called. " +
                    msg.toString());
        }
        // Arrivals follow the same rule as clicks: the content is forwarded whenever the context
        // is non-null.
        if (context == null) return;
        PushManager.getInstance().onNotifyArrived(context, msg.getContent(), InkePushType.MIPUSH);
    }
}
