/*
 * Xiaomi push channel: registration reports an existing MiPush registration id straight to
 * PushManager and calls registerPush with the configured app id and key only when no id is stored
 * yet.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送
 */
public class MiPushChannel extends PushChannel {
    @Override
    public InkePushType getPushType() {
        return InkePushType.MIPUSH;
    }

    @Override
    public void register(Context context, InkePushConfig config) {

        // The registration log line is written only when push debugging is turned on.
        if (PushUtils.debug)
            Log.d("INKEPUSH", "InkeMiPush onRegister");

        String regId = MiPushClient.getRegId(context);
        if (TextUtils.isEmpty(regId)) {
            MiPushClient.registerPush(context, config.getMiAppId(), config.getMiAppKey());
        } else {
            PushManager.getInstance().onReceiveToken(getPushType(), regId);
        }
    }

    @Override
    public void unregister(Context context) {
        MiPushClient.unregisterPush(context);
    }
}
