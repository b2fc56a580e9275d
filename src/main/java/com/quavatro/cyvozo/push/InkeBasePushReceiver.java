/*
 * Dispatches push events delivered as broadcasts: each intent carries a PushReceiverType and a
 * PushReceiverInfo as serializable extras under "receiverType" and "receiverInfo", and onReceive
 * routes the info to exactly one callback chosen by the type. Because onReceive is final,
 * subclasses change behaviour only through the callbacks. The three message callbacks default to
 * empty bodies, while token and error handling are abstract and must be implemented. Logging is
 * gated on the shared PushUtils.debug flag.
 */
package com.quavatro.cyvozo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galleza.lovepiggy.PushUtils;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.quavatro.cyvozo.push.model.PushReceiverInfo;
import com.quavatro.cyvozo.push.model.PushReceiverType;

public abstract class InkeBasePushReceiver extends BroadcastReceiver {
    /**
     * Final so that extraction, validation and dispatch stay identical for every subclass.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Exits before any extra is read, which would otherwise dereference a null intent.
        if (intent == null) {
            return;
        }

        //取出类型
        PushReceiverType reveiverType = (PushReceiverType) intent.getSerializableExtra("receiverType");
        //取出对象
        PushReceiverInfo receiverInfo = (PushReceiverInfo) intent.getSerializableExtra("receiverInfo");

        // Both extras are required; if either is absent the broadcast is dropped, and only a
        // debug-mode warning records it.
        if (reveiverType == null || receiverInfo == null) {
            if (PushUtils.debug) {
                Log.w("INKEPUSH", "InkeBasePushReceiver-onReceive return：receiverType:" + reveiverType + ",receiverInfo:" + receiverInfo);
            }
            return;
        }

        // Switching on a null enum throws NullPointerException, which is why the null check above
        // must come first; a constant with no case here produces no callback.
        switch (reveiverType) {
            case PASSTHROUGH: {
                //透传消息
                if (PushUtils.debug) {
                    Log.i("INKEPUSH", "[receiver passThrough message]，from：" + receiverInfo.pushType + ", message：" + receiverInfo.message);
                }
                // The message callbacks get the Context together with the message field, while the
                // token and error callbacks below get no Context and read different fields of the
                // same info object.
                onPassThroughPush(context, receiverInfo.pushType, receiverInfo.message);
                break;
            }
            case NOTIFY_CLICK: {
                //通知点击
                if (PushUtils.debug) {
                    Log.i("INKEPUSH", "[receiver notify clicked message]，from：" + receiverInfo.pushType + ", message：" + receiverInfo.message);
                }
                onNotificationClick(context, receiverInfo.pushType, receiverInfo.message);
                break;
            }
            case NOTIFY_ARRIVED: {
                //通知到达
                if (PushUtils.debug) {
                    Log.i("INKEPUSH", "[receiver notify arrived message]，from：" + receiverInfo.pushType + ", message：" + receiverInfo.message);
                }
                onNotificationArrived(context, receiverInfo.pushType, receiverInfo.message);
                break;
            }
            case RECEIVER_TOKEN: {
                //TOKEN
                if (PushUtils.debug) {
                    Log.i("INKEPUSH", "[receiver token]，from：" + receiverInfo.pushType + ", token：" + receiverInfo.token);
                }
                // Only the token field is read for this type, so the message carried by a token
                // broadcast is ignored.
                onReceiveToken(receiverInfo.pushType, receiverInfo.token);
                break;
            }
            case ERROR: {
                //错误
                if (PushUtils.debug) {
                    Log.i("INKEPUSH", "[receiver errorCode]，from：" + receiverInfo.pushType + ", errorCode：" + receiverInfo.errorCode);
                }
                // The error code is passed through as a long exactly as stored in the info object.
                onRegisterError(receiverInfo.pushType, receiverInfo.errorCode);
                break;
            }
        }
    }


    /**
     * 收到了透传消息.
     *
     * @param context  Context
     * @param pushType 当前设备的推送类型
     * @param message  透传消息
     */
    public void onPassThroughPush(Context context, InkePushType pushType, String message) {

    }

    /**
     * 收到的通知被点击.
     *
     * @param context  Context
     * @param pushType 当前设备的推送类型
     * @param message  通知的扩展数据
     */
    public void onNotificationClick(Context context, InkePushType pushType, String message) {

    }

    /**
     * 收到通知
     *
     * @param context  Context
     * @param pushType 当前设备的推送类型
     * @param message  通知内容
     */
    public void onNotificationArrived(Context context, InkePushType pushType, String message) {

    }

    /**
     * Token 接收回调。
     *
     * @param pushType 当前设备的推送类型
     * @param token    当前设备的推送类型对应的token
     */
    public abstract void onReceiveToken(InkePushType pushType, String token);

    /**
     * 注册设备时发生错误的回调
     *
     * @param pushType  设备推送方式
     * @param errorCode 错误码
     */
    public abstract void onRegisterError(InkePushType pushType, long errorCode);
}
