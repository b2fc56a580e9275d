/*
 * Registers the device with the Meizu push SDK, but only on Meizu hardware. Results go to the
 * app's own PushManager, which is written fully qualified because the imported SDK class has the
 * same simple name.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class MeizuPushChannel extends PushChannel {
    @Override
    public InkePushType getPushType() {
        return InkePushType.MEIZUPUSH;
    }

    @Override
    public void register(Context context, InkePushConfig config) {
        if (LogConfig.enabled) {
            Log.d("INKEPUSH", "InkeMZPush onRegister");
        }

        if (!MzSystemUtils.isBrandMeizu(context)) {
            // On a non-Meizu device, error code -10 is reported and no registration is attempted.
            com.galleza.lovepiggy.PushManager.getInstance().onErrorResponse(getPushType(), -10L);
        } else {
            String pushid = PushManager.getPushId(context);
            // If a push id already exists, it is handed over directly as the token. Only an empty
            // id triggers SDK registration with the configured app id and key.
            if (TextUtils.isEmpty(pushid))
                PushManager.register(context, config.getMzAppId(), config.getMzAppKey());
            else
                com.galleza.lovepiggy.PushManager.getInstance().onReceiveToken(getPushType(), pushid);
        }
    }

    @Override
    public void unregister(Context context) {
        PushManager.unRegister(context);
    }
}
