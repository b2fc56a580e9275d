/*
 * Receives callbacks from the vendor push SDKs. Registration errors are logged, and tokens are
 * forwarded to RegisterManager. Pass-through payloads go to PushPayloadDispatcher with a channel
 * prefix for their type. A tapped notification is handled in place through NotifyPushCenter when
 * MainActivity is running. Otherwise the app is cold-started with the message attached.
 */
package com.quavatro.cyvozo.business.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.galleza.lovepiggy.PushPayloadDispatcher;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.ActivityStartHelper;
import com.quavatro.cyvozo.business.commercial.launcher.CyvozoLauncher;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.push.notify.NotifyPushCenter;
import com.quavatro.cyvozo.business.push.registation.RegisterManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.push.InkeBasePushReceiver;
import com.quavatro.cyvozo.push.model.InkePushType;

public class PushMsgReceiver extends InkeBasePushReceiver {

    @Override
    public void onRegisterError(InkePushType type, long reason) {
        IKLog.e("PushMsgReceiver", type.getName() + " register fail, errorCode is " + reason);
    }

    @Override
    public void onReceiveToken(InkePushType type, String token) {
        IKLog.i("PushMsgReceiver", "receiver token：" + token + "，from " + type);
        // Every token callback is forwarded as it arrives; no deduplication is done here.
        RegisterManager.registerPush(token, type);
    }

    @Override
    public void onPassThroughPush(Context ctx, InkePushType type, String message) {
        IKLog.i("PushMsgReceiver", "[receiver passThrough message]，from：" + type + ", message：" + message);
        PushPayloadDispatcher.dispatchPayload(message, PushPayloadDispatcher.getChannelPrefix(type));
    }

    @Override
    public void onNotificationClick(Context ctx, InkePushType type, String message) {
        IKLog.i("PushMsgReceiver", "[receiver notify clicked message]，from：" + type + ", message：" + message);
        dispatchNotifyMessage(ctx, message, type);
    }

    /**
     * 处理通知消息
     *
     * @param context     上下文
     * @param message     消息体
     */
    private void dispatchNotifyMessage(Context context, String message, InkePushType type) {
        // This static flag chooses between handling the click now and deferring it to a fresh app
        // launch.
        if (MainActivity.isActivityRunning) {
            NotifyPushCenter.dispatch(context, message, NotifyPushCenter.toChannel(type));
            IKLog.e("PushMsgReceiver-dispatchNotifyMessage-MainActivity.is Alive");
        } else {
            // The flag is set before the launch intent is checked, so it stays true even when the
            // method returns without launching anything.
            CyvozoLauncher.pushEnabled = true;
            // The package manager can return null when the package has no launcher entry, which is
            // why the check below is needed.
            Intent intent = ApplicationContextHolder.getContext().getPackageManager().getLaunchIntentForPackage(ApplicationContextHolder.getContext().getPackageName());
            if (intent == null) {
                return;
            }
            // The launched activity must read these exact keys; the enum type is stored as a
            // Serializable extra.
            intent.putExtra("msg", message);
            intent.putExtra("pushType", type);
            ActivityStartHelper.startActivity(context, intent);
            IKLog.e("PushMsgReceiver-dispatchNotifyMessage-MainActivity.is not Alive");
        }
    }
}
