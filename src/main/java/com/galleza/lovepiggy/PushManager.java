/*
 * Singleton that picks one vendor push channel from the config, optionally runs JPush alongside
 * it, and registers them. It relays tokens, errors, pass-through messages and notification events
 * to the app through PushUtils.sendPushReceiver. init must come first: it stores the application
 * context and config that switchType and the token and error callbacks use. Channels report back
 * through getInstance(), as HmsPushChannel does with its errors.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.util.Log;

import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.quavatro.cyvozo.push.model.PushReceiverInfo;
import com.quavatro.cyvozo.push.model.PushReceiverType;

import java.util.ArrayList;

public class PushManager {
    private Context appContext;
    private InkePushConfig pushConfig;
    /**
     * The vendor type in use. It is never set to JPUSH, so it keeps naming the third-party channel
     * while JPush also runs.
     */
    private InkePushType currentType;
    /**
     * The channel for currentType; switchType unregisters it before replacing it with a new
     * vendor.
     */
    private PushChannel activeHelper;
    /**
     * The last non-JPush token; HmsPushChannel.unregister reads it through getToken to delete it.
     */
    private String token;
    private String jpushToken;
    /**
     * Set true just before activeHelper.register and cleared by unregister. onErrorResponse drops
     * errors while it is false.
     */
    private boolean registered = false;
    private PushChannel jpushHelper;
    private boolean jpushActive = false;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return Holder.instance;
    }

    public void init(Context context, InkePushConfig config) {
        if (PushUtils.debug) {
            Log.d("INKEPUSH", "InkePushHelper init, config: " + config.toString());
        }

        if (context == null || config == null) {
            Log.d("INKEPUSH", "InkePushHelper init fail, Null parameters, context=" + context + ", config=" + config);
            return;
        }

        // Keeping the application context, not the caller's, stops this process-wide singleton
        // from holding a short-lived Activity.
        appContext = context.getApplicationContext();
        pushConfig = config;
        registerPreferred();
    }

    private void registerPreferred() {
        if (appContext == null || pushConfig == null) {
            Log.e("INKEPUSH", "InkePushHelper init(Context, InkePushConfig) method not call previously.");
            return;
        }

        // JPush starts first as an extra channel. Because it never fills currentType, the vendor
        // switch below is not skipped as unchanged.
        if (hasJPush(pushConfig)) {
            switchType(InkePushType.JPUSH);
        }

        InkePushType type = choosePushType(pushConfig);
        // Null means no enabled vendor type is supported here; no vendor channel is registered, so
        // registered stays false.
        if (null == type) {
            if (PushUtils.debug) {
                Log.i("INKEPUSH", "InkePushHelper device is not support push: mi、huawei、meizu、oppo、vivo");
            }
            return;
        }

        if (PushUtils.debug) {
            Log.d("INKEPUSH", "InkePushHelper register, prefer push type: " + type);
        }
        switchType(type);
    }

    public void unregister(boolean unbindToken) {
        if (PushUtils.debug) {
            Log.d("INKEPUSH", "InkePushHelper unregister, unbind token: " + unbindToken);
        }

        // Without a prior registration activeHelper may still be null, so the method returns
        // before touching it.
        if (!registered) {
            Log.e("INKEPUSH", "InkePushHelper is not registered previously, return true directly.");
            return;
        }

        registered = false;
        activeHelper.unregister(appContext);
        // With unbindToken, currentType is kept. Otherwise it is cleared, so a later switchType to
        // the same type is not skipped as "no change".
        if (unbindToken) {
            if (PushUtils.debug) {
                Log.d("INKEPUSH", "InkePushHelper Push type after unregister is " + currentType);
            }
        } else {
            currentType = null;
        }
    }

    private void switchType(InkePushType type) {
        // A repeat of the current vendor type does nothing. JPUSH is never stored in currentType,
        // so a JPUSH request always passes this check.
        if (currentType == type) {
            Log.e("INKEPUSH", "InkePushHelper Push type " + type + " no change, return. ");
            return;
        }

        // Any existing vendor channel is unregistered before the switch goes on.
        if (null != activeHelper) {
            Log.e("INKEPUSH", activeHelper.getPushType() + "InkePushHelper push already exists, unregister it and change to " + type + " push.");
            activeHelper.unregister(appContext);
        }
        // JPush 不改变当前的三方推送类型
        if (type != InkePushType.JPUSH) {
            currentType = type;
        }
        // OPPO and VIVO map to autoSizeText and setTextSizeInternal. The JPUSH case fills only
        // jpushHelper and leaves activeHelper as it was.
        switch (type) {
            case MIPUSH:
                // 注册MIPUSH服务
                activeHelper = new MiPushChannel();
                break;
            case HMSPUSH:
                // 注册Huawei服务
                activeHelper = new HmsPushChannel();
                break;
            case MEIZUPUSH:
                // 注册MEIZUPUSH服务
                activeHelper = new MeizuPushChannel();
                break;
            case OPPOPUSH:
                // 注册OPPOPUSH服务
                activeHelper = new autoSizeText();
                break;
            case VIVOPUSH:
                // 注册VIVOPUSH服务
                activeHelper = new setTextSizeInternal();
                break;
            case JPUSH:
                // 注册JPUSH服务
                jpushHelper = new applyCompoundDrawablesTints();
                break;
            default:
                break;
        }

        // registered is set before register, so errors a channel reports during registration pass
        // onErrorResponse's check; for example, HmsPushChannel's -10.
        if (activeHelper != null) {
            registered = true;
            activeHelper.register(appContext, pushConfig);
        }

        // Only a switch to JPUSH calls register on the JPush helper, so it is registered once.
        if (type == InkePushType.JPUSH && jpushHelper != null) {
            jpushActive = true;
            jpushHelper.register(appContext, pushConfig);
        }
    }

    public void onReceiveToken(InkePushType type, String token) {
        if (PushUtils.debug) {
            Log.d("INKEPUSH", "InkePushHelper onReceiveToken: " + type + " - " + token);
        }

        // JPush and vendor tokens are stored apart, so getToken keeps returning the vendor token
        // even after a JPush token arrives.
        if (type == InkePushType.JPUSH) {
            jpushToken = token;
        } else {
            this.token = token;
        }

        PushReceiverInfo info = new PushReceiverInfo(type);
        info.token = token;
        PushUtils.sendPushReceiver(appContext, PushReceiverType.RECEIVER_TOKEN, info);
    }

    /**
     * Errors are dropped while registered is false: after unregister, or when no vendor channel
     * was started.
     */
    public void onErrorResponse(InkePushType type, long code) {
        Log.e("INKEPUSH", "InkePushHelper onErrorResponse: " + type + " - " + code);
        if (!registered) {
            Log.e("INKEPUSH", "InkePushHelper is not registered, abort error response action.");
            return;
        }

        PushReceiverInfo info = new PushReceiverInfo(type);
        info.errorCode = code;
        PushUtils.sendPushReceiver(appContext, PushReceiverType.ERROR, info);
    }

    /**
     * Unlike token and error events, the three message events use the caller's context and skip
     * the registered check, so they are relayed even after unregister.
     */
    public void onPassThrough(Context context, String message, InkePushType type) {
        if (PushUtils.debug) {
            Log.d("INKEPUSH", "InkePushHelper [receiver passThrough message]，from：" + type + ", message：" + message);
        }

        PushReceiverInfo info = new PushReceiverInfo(type);
        info.message = message;
        PushUtils.sendPushReceiver(context, PushReceiverType.PASSTHROUGH, info);
    }

    public void onNotifyClick(Context context, String message, InkePushType type) {
        if (PushUtils.debug) {
            Log.d("INKEPUSH", "InkePushHelper [receiver notify click message]，from：" + type + ", message：" + message);
        }

        PushReceiverInfo info = new PushReceiverInfo(type);
        info.message = message;
        PushUtils.sendPushReceiver(context, PushReceiverType.NOTIFY_CLICK, info);
    }

    public void onNotifyArrived(Context context, String message, InkePushType type) {
        if (PushUtils.debug) {
            Log.d("INKEPUSH", "InkePushHelper [receiver notify arrived message]，from：" + type + ", message：" + message);
        }

        PushReceiverInfo info = new PushReceiverInfo(type);
        info.message = message;
        PushUtils.sendPushReceiver(context, PushReceiverType.NOTIFY_ARRIVED, info);
    }

    /**
     * Returns the first type, in the order MI, HMS, Meizu, OPPO, VIVO, that the config enables and
     * PushUtils.isSupportPush accepts. For example, if HMS and VIVO are both enabled and
     * supported, HMSPUSH wins. JPUSH is not in this order, so it is never returned here.
     */
    private InkePushType choosePushType(InkePushConfig config) {
        InkePushType[] preferredOrder = {InkePushType.MIPUSH, InkePushType.HMSPUSH,
                InkePushType.MEIZUPUSH, InkePushType.OPPOPUSH, InkePushType.VIVOPUSH};
        ArrayList<InkePushType> enabledList = config.getEnabledPushTypes();

        for (InkePushType type : preferredOrder) {
            if (enabledList.contains(type)
                    && PushUtils.isSupportPush(type, config)) {
                return type;
            }
        }

        return null;
    }

    private boolean hasJPush(InkePushConfig config) {
        ArrayList<InkePushType> enabledList = config.getEnabledPushTypes();
        return enabledList.contains(InkePushType.JPUSH);
    }

    public InkePushType getCurrentType() {
        return currentType;
    }

    public String getToken() {
        return token;
    }

    public String getJpushToken() {
        return jpushToken;
    }

    public InkePushConfig getConfig() {
        return pushConfig;
    }

    /**
     * Holder idiom: JVM class initialisation creates the instance once, the first time getInstance
     * touches Holder.
     */
    static class Holder {
        static PushManager instance = new PushManager();
    }
}
