/*
 * Reports which Activity is current and whether the app is in the background, by registering one
 * set of lifecycle callbacks on the Application in init. Each lifecycle event is forwarded to
 * every ActivityLifeCallback registered under a class-name key. Creation and destruction also add
 * the Activity to ActivityCollections and remove it again. getCurrentActivity and isBackground
 * read state that those callbacks write, so they reflect only events that happen after init has
 * run.
 */
package com.quavatro.meelivevideo.quality.tools.fpsmonitor.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用来实现自己App当前状态是前台还是后台
 */

public class ActivityHelper {
    private boolean isBackground;
    /**
     * ConcurrentHashMap lets callbacks be registered or removed while an event is being dispatched
     * without a ConcurrentModificationException. A null class name as key throws
     * NullPointerException.
     */
    private ConcurrentHashMap<String, ActivityLifeCallback> callbackConcurrentHashMap = new ConcurrentHashMap<>();
    /**
     * Held weakly so the helper does not keep the last Activity alive. It is set on create and on
     * start, not on resume.
     */
    private WeakReference<Activity> weakReference;
    private static final ActivityHelper sInstance = new ActivityHelper();

    private ActivityHelper() {
    }

    public static ActivityHelper getInstance() {
        return sInstance;
    }

    public void init(final Context cx) {
        // A non-Application context, such as an Activity, registers nothing, which leaves every
        // value here at its initial state.
        if (cx instanceof Application) {
            ((Application) cx).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    Iterator<ActivityLifeCallback> iterator = callbackConcurrentHashMap.values().iterator();
                    weakReference = new WeakReference<>(activity);

                    while (iterator.hasNext()) {
                        iterator.next().onActivityCreate(activity);
                    }
                    // Recorded after the listeners run, so a listener's onActivityCreate still
                    // sees the collection as it was before this Activity was added.
                    ActivityCollections.getInstance().recordActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    weakReference = new WeakReference<>(activity);
                    Iterator<ActivityLifeCallback> iterator = callbackConcurrentHashMap.values().iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onActivityStart(activity);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Resume clears the flag and pause sets it. During a switch from one Activity
                    // to another, the flag is therefore briefly true between the old Activity's
                    // pause and the new one's resume.
                    isBackground = false;
                    Iterator<ActivityLifeCallback> iterator = callbackConcurrentHashMap.values().iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onActivityResume(activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    isBackground = true;
                    Iterator<ActivityLifeCallback> iterator = callbackConcurrentHashMap.values().iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onActivityPause(activity);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    Iterator<ActivityLifeCallback> iterator = callbackConcurrentHashMap.values().iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onActivityStop(activity);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    Iterator<ActivityLifeCallback> iterator = callbackConcurrentHashMap.values().iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onActivityDestroy(activity);
                    }
                    // Removes by instance, matching how ActivityCollections compares references,
                    // after the listeners have seen the destroy.
                    ActivityCollections.getInstance().removeActivity(activity);
                }
            });
        }
    }

    public Activity getCurrentActivity() {
        // Returns null before any Activity has been created or started, and once the last Activity
        // seen has been collected.
        if (weakReference == null || weakReference.get() == null) {
            return null;
        }
        return weakReference.get();
    }


    public boolean isBackground() {
        return isBackground;
    }

    public void registerLifeCallback(String className, ActivityLifeCallback callback) {
        if (callback == null) {
            return;
        }
        // A second callback under the same class name replaces the first; a null callback is
        // ignored.
        callbackConcurrentHashMap.put(className, callback);
    }

    public void unRegisterLifeCallback(String className) {
        callbackConcurrentHashMap.remove(className);
    }

    public interface ActivityLifeCallback {
        public void onActivityCreate(Activity activity);

        public void onActivityResume(Activity activity);

        public void onActivityPause(Activity activity);

        public void onActivityStart(Activity activity);

        public void onActivityStop(Activity activity);

        public void onActivityDestroy(Activity activity);
    }
}
