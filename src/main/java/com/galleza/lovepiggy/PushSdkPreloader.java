package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Loads the push SDKs' entry classes on a background thread at start, so that the push init in
 * onAppReady does not pay for it on the main thread. An SDK that is not in the build is skipped.
 */
public final class PushSdkPreloader {

    private static final String[] ENTRY_CLASSES = {
            "cn.jpush.android.api.JPushInterface",
            "com.xiaomi.mipush.sdk.MiPushClient",
            "com.heytap.msp.push.HeytapPushManager",
            "com.vivo.push.PushClient",
    };

    private static volatile boolean started;

    private PushSdkPreloader() {
    }

    public static void preload() {
        if (started) {
            return;
        }
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String name : ENTRY_CLASSES) {
                    try {
                        Class.forName(name);
                    } catch (Throwable t) {
                        IKLog.i("PushSdkPreloader: " + name + " not loaded");
                    }
                }
            }
        }, "push-preload").start();
    }
}
