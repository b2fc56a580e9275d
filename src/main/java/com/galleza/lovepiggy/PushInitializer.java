/*
 * Turns debug mode off, then starts the push SDK with JPush and the Mi, Huawei, Oppo and Vivo
 * channels enabled. After that it creates notification channels and registers push listeners, so
 * both run on an initialized SDK.
 */
package com.galleza.lovepiggy;

import android.app.Application;

import com.quavatro.cyvozo.business.push.handler.InkeNotificationManager;
import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.InkePushManage;

/**
 * 推送初始化
 */
public class PushInitializer {
    public static void init(Application application) {
        InkePushManage.setDebugMode(false);
        InkePushManage.init(application,
                new InkePushConfig.Builder(application)
                        .enableJPush()
                        .enableMiPush()
                        .enableHWPush()
                        .enableOppoPush()
                        .enableVivoPush()
                        .build());

        InkeNotificationManager.createChannels();
        PushListenerRegistry.register();
    }
}
