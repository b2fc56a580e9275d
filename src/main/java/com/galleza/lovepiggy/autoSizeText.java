/*
 * Registers the device with the Heytap push service and reports the outcome to PushManager: a
 * token on success, or an error code. Devices without push support report code -10 at once and
 * skip init. unregister only calls the SDK's unRegister.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.model.InkePushType;

/**
 * OPPO push channel (OPPO, OnePlus, realme). The app key and secret are read from the manifest
 * meta-data OPPO_APP_KEY and OPPO_APP_SECRET.
 */
public class autoSizeText extends PushChannel {
    @Override
    public InkePushType getPushType() {
        return InkePushType.OPPOPUSH;
    }

    @Override
    public void register(Context context, InkePushConfig config) {
        if (PushUtils.debug) {
            Log.d("INKEPUSH", "InkeOppoPush onRegister");
        }
        if (!HeytapPushManager.isSupportPush(context)) {
            PushManager.getInstance().onErrorResponse(getPushType(), -10);
            return;
        }
        // init is passed the same debug flag that gates the log line above.
        HeytapPushManager.init(context, PushUtils.debug);
        HeytapPushManager.register(context, metaData(context, "OPPO_APP_KEY"), metaData(context, "OPPO_APP_SECRET"),
                new ICallBackResultService() {
                    @Override
                    public void onRegister(int responseCode, String registerId) {
                        // A response code of 0 means registration succeeded; any other code is
                        // forwarded as the error.
                        if (responseCode == 0) {
                            PushManager.getInstance().onReceiveToken(getPushType(), registerId);
                        } else {
                            PushManager.getInstance().onErrorResponse(getPushType(), responseCode);
                        }
                    }
                });
    }

    @Override
    public void unregister(Context context) {
        HeytapPushManager.unRegister();
    }

    /**
     * Reads one manifest meta-data entry as text through String.valueOf, so a numeric value comes
     * back in its decimal form. A null meta-data bundle or a failed package lookup gives the empty
     * string.
     */
    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            return data == null ? "" : String.valueOf(data.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
