/*
 * Logs build and device details when the app is created, counts started activities to post
 * FOREGROUND and BACKGROUND AppStatusEvents on the AppEventBus, and schedules a periodic dump of
 * memory, thread, network and login state. onAppCreate does all of the setup. The lifecycle
 * callbacks share one AtomicInteger counter, and the periodic task runs on RxExecutors.Io
 * separately from them.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.quavatro.cyvozo.base.utils.android.Networks;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.event.AppStatusEvent;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AppStartup extends ApplicationModule {

    /**
     * Does nothing; all setup is in onAppCreate, which ComponentCenter.create calls when this
     * component is enabled for the process.
     */
    public static void init(Application application) {
    }

    @Override
    public void onAppCreate(@androidx.annotation.NonNull Application application) {
        // Runs the parent module's creation steps before adding this module's logging and
        // listeners.
        super.onAppCreate(application);

        IKLog.i("--------APP START----------");
        IKLog.i("(BASE_INFO) APP VERSION CODE: 4700");
        IKLog.i("(BASE_INFO) APP VERSION NAME: 4.7.00");
        IKLog.i("(BASE_INFO) APP ENV, isTest: " + AppEnv.isTest());
        IKLog.i("(BASE_INFO) Processor count: " + Runtime.getRuntime().availableProcessors());
        IKLog.i("(BASE_INFO) Device Brand: " + Build.BRAND);
        // The SDK level is read once and reused both for the log line and for the ABI guard below.
        int sdkVersion = Build.VERSION.SDK_INT;
        IKLog.i("(BASE_INFO) Device Sdk Version: " + sdkVersion);
        IKLog.i("(BASE_INFO) Device Display: " + Build.DISPLAY);
        IKLog.i("(BASE_INFO) Device Manufacture: " + Build.MANUFACTURER);
        IKLog.i("(BASE_INFO) Device Model: " + Build.MODEL);
        IKLog.i("(BASE_INFO) Device Serial: " + Build.SERIAL);
        // Build.SUPPORTED_ABIS was added in API level 21, so older devices skip this line rather
        // than touching a field they lack.
        if (sdkVersion >= 21) {
            IKLog.i("(BASE_INFO) Device Supported ABI: " + Arrays.toString(Build.SUPPORTED_ABIS));
        }

        // Counts activities that are started but not yet stopped. It is shared by
        // onActivityStarted and onActivityStopped, and it is atomic so increments and decrements
        // are not lost.
        AtomicInteger foregroundCount = new AtomicInteger(0);
        // Each override calls super first and then logs the activity, so the base class's
        // behaviour is kept.
        application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                IKLog.i("(BASE_INFO) Activity Create: " + activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                IKLog.i("(BASE_INFO) Activity Start: " + activity);

                // Only the step from 0 to 1 posts FOREGROUND: opening a second activity takes the
                // count from 1 to 2 and posts nothing, because the app was already visible.
                int inc = foregroundCount.incrementAndGet();
                if (inc == 1) {
                    IKLog.i("(BASE_INFO) Activity become foreground." + inc);
                    AppEventBus.getDefault().post(new AppStatusEvent(AppStatusEvent.Status.FOREGROUND));
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                IKLog.i("(BASE_INFO) Activity Resume: " + activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                IKLog.i("(BASE_INFO) Activity Pause: " + activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                IKLog.i("(BASE_INFO) Activity Stop: " + activity);

                // Only a drop to 0 posts BACKGROUND. When one activity replaces another, Android
                // starts the new one before stopping the old one, so the count goes 1, 2, 1 and no
                // event fires.
                int dec = foregroundCount.decrementAndGet();
                if (dec == 0) {
                    IKLog.i("(BASE_INFO) Activity become background." + dec);
                    AppEventBus.getDefault().post(new AppStatusEvent(AppStatusEvent.Status.BACKGROUND));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                super.onActivitySaveInstanceState(activity, outState);
                IKLog.i("(BASE_INFO) Activity onSaveInstance: " + activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                IKLog.i("(BASE_INFO) Activity Destroy: " + activity);
            }
        });

        // Dumps runtime figures on the Io executor, with 10 and 30 seconds passed as the delay and
        // the period. The returned handle is discarded, so nothing here can stop the task.
        RxExecutors.Io.schedulePeriodically((Runnable) () -> {
            try {
                IKLog.i("--------DUMP RUNTIME INFO---------");
                IKLog.i("(RUNTIME) thread active count: " + Thread.activeCount());
                IKLog.i("(RUNTIME) free memory: " + Runtime.getRuntime().freeMemory());
                IKLog.i("(RUNTIME) max memory: " + Runtime.getRuntime().maxMemory());
                IKLog.i("(RUNTIME) total memory: " + Runtime.getRuntime().totalMemory());
                IKLog.i("(RUNTIME) network isConnected: " + Networks.isConnected());
                IKLog.i("(RUNTIME) network isAvailable: " + Networks.isAvailable());
                IKLog.i("(RUNTIME) network isRoaming: " + Networks.isRoaming());
                IKLog.i("(RUNTIME) network type: " + Networks.getNetworkType());
                IKLog.i("(RUNTIME) user isLogin: " + UserManager.getInstance().isLogin());
                IKLog.i("(RUNTIME) user uid: " + UserManager.getInstance().getUid());
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }, 10, 30, TimeUnit.SECONDS);
    }
}
