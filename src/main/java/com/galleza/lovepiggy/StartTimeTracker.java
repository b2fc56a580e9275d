/*
 * Records when a tracked screen starts, as SystemClock.elapsedRealtime milliseconds held by one
 * shared instance. After register, each created activity that is an instance of a class in
 * targetActivities sets startTime from its intent's "start_time" extra. If the intent lacks the
 * extra, the current time is used. markStartTime sets the value directly.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;

import java.util.Arrays;
import java.util.List;

public class StartTimeTracker {

    private static final List<Class> targetActivities = Arrays.asList(
            AudioRoomActivity.class);

    private static final StartTimeTracker INSTANCE = new StartTimeTracker();

    private StartTimeTracker() {

    }

    public static StartTimeTracker getInstance() {
        return INSTANCE;
    }

    private long startTime;

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                if (ListUtils.anyMatch(targetActivities,
                        (Class clazz) -> isTargetActivity(activity, clazz))) {
                    startTime = activity.getIntent()
                            .getLongExtra("start_time", elapsedRealtime());
                }
            }

            private Boolean isTargetActivity(Activity activity, Class clazz) {
                return clazz.isInstance(activity);
            }
        });
    }

    /**
     * Elapsed time since boot, including deep sleep. It is unaffected by wall-clock changes, so
     * differences stay valid.
     */
    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public void markStartTime() {
        startTime = elapsedRealtime();
    }
}
