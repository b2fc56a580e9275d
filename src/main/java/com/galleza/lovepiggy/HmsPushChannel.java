/*
 * Huawei HMS channel that PushManager creates for HMSPUSH. register first checks the EMUI level
 * and that Huawei ID is installed, and reports -10 if either fails. With an Application context it
 * then initialises HMSAgent. It waits for the first Activity to be created, because
 * HMSAgent.connect takes an Activity, and there it connects and requests a token. Non-zero result
 * codes from both calls go to PushManager.onErrorResponse, and unregister deletes the token
 * PushManager holds.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.model.InkePushType;

public class HmsPushChannel extends PushChannel {
    @Override
    public InkePushType getPushType() {
        return InkePushType.HMSPUSH;
    }

    @Override
    public void register(final Context context, InkePushConfig config) {
        if (PushUtils.debug) {
            Log.d("INKEPUSH", "InkeHMSPush onRegister");
        }

        // The error is not dropped, because PushManager sets registered to true just before it
        // calls register on this channel.
        if (!PushUtils.isEmuiApiAbove10() || !PushUtils.isHuaweiIdInstalled(context)) {
            PushManager.getInstance().onErrorResponse(InkePushType.HMSPUSH, -10);
            return;
        }

        // Any other context type skips HMS setup entirely, and no error is reported.
        if (context instanceof Application) {
            Application app = (Application) context;
            HMSAgent.init(app);
            app.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks(){
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    super.onActivityCreated(activity, savedInstanceState);
                    HMSAgent.connect(activity, new ConnectHandler() {
                        @Override
                        public void onConnect(int rst) {
                            if (PushUtils.debug) {
                                Log.d("INKEPUSH", "华为推送Connect结果: " + rst);
                            }
                            // Zero is treated as success, and any other code is passed on
                            // unchanged as the error code.
                            if (rst != 0) {
                                PushManager.getInstance().onErrorResponse(InkePushType.HMSPUSH, rst);
                            }
                        }
                    });
                    HMSAgent.Push.getToken(new GetTokenHandler() {
                        @Override
                        public void onResult(int rtnCode) {
                            if (PushUtils.debug) {
                                Log.d("INKEPUSH", "获取华为推送Token结果: " + rtnCode);
                            }
                            if (rtnCode != 0) {
                                PushManager.getInstance().onErrorResponse(InkePushType.HMSPUSH, rtnCode);
                            }
                        }
                    });
                    // The callback removes itself after its first run, so connect and getToken
                    // happen only once, on the first Activity created after registration.
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            });
        }
    }

    @Override
    public void unregister(Context context) {
        // This is the vendor token last stored by PushManager.onReceiveToken; JPush tokens are
        // kept separately. The delete result is only logged.
        String token = PushManager.getInstance().getToken();
        HMSAgent.Push.deleteToken(token, new DeleteTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
                if (PushUtils.debug) {
                    Log.d("INKEPUSH", "删除Token结果: " + rtnCode);
                }
            }
        });
    }
}
