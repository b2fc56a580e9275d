/*
 * Tracks live Activity instances in a map keyed by fully qualified class name, holding each one
 * through a weak reference so the map does not keep it alive. recordActivity adds an entry and
 * prunes entries whose Activity has been collected. The removeActivity overloads drop entries by
 * class name or by matching instance, and finishActivity finishes an Activity found by name and
 * then drops its entry.
 */
package com.quavatro.meelivevideo.quality.tools.fpsmonitor.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 记录自己的app进程内上活动的Activity
 */

public class ActivityCollections {

    private static volatile ActivityCollections sInstance;

    /**
     * One entry per class name: a second live instance of the same class is not recorded while the
     * first entry is present.
     */
    private Map<String, ActivityRef> mActivityRefs = new HashMap<>();

    private ActivityCollections() {

    }

    public static ActivityCollections getInstance() {
        synchronized (ActivityCollections.class) {
            if(sInstance == null) {
                sInstance = new ActivityCollections();
            }
            return sInstance;
        }
    }

    /**
     * 活动的
     */
    public boolean isActivityActive(String activityName) {
        // Checks only the key, so a class whose Activity has been collected but not yet pruned
        // still counts as active.
        if (sInstance == null || mActivityRefs == null) {
            return false;
        }
        return mActivityRefs.containsKey(activityName);
    }

    public Activity getActivityByName(String activityName) {
        if (sInstance == null) {
            return null;
        }
        // Matches on the live Activity's class name rather than on the map key, so entries whose
        // referent is gone are skipped.
        Collection<ActivityRef> collection = mActivityRefs.values();
        if (collection != null && !collection.isEmpty()) {
            for(ActivityRef ref : collection) {
                Activity activity = ref.get();
                if(activity != null && TextUtils.equals(activityName, activity.getClass().getName())) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 记录一个活动的Activity；
     * 如果已经死了，则从记录中剔除
     */
    public void recordActivity(Activity activity) {
        synchronized (this) {
            if(activity != null) {
                String activityName = activity.getClass().getName();
                // An existing entry for this class is kept rather than replaced.
                if(!mActivityRefs.containsKey(activityName)) {
                    mActivityRefs.put(activityName, new ActivityRef(activity));
                }
                // Dead keys are gathered first and removed after the loop, because removing
                // through the map while iterating its key set would throw
                // ConcurrentModificationException.
                Iterator<String> iterator = mActivityRefs.keySet().iterator();
                List<String> keyRecords = new ArrayList<>();
                while(iterator.hasNext()) {
                    String activityClass = iterator.next();
                    ActivityRef ref = mActivityRefs.get(activityClass);
                    Activity refActivity = (Activity) ref.get();
                    if(refActivity == null) {
                        // 说明该key已经失效了，可以移除
                        keyRecords.add(activityClass);
                    }
                }
                for(String key : keyRecords) {
                    mActivityRefs.remove(key);
                }
            }
        }
    }

    public void removeActivity(String activityClassName) {
        synchronized (this) {
            mActivityRefs.remove(activityClassName);
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (this) {
            if(mActivityRefs == null || mActivityRefs.isEmpty() || activity == null) {
                return;
            }
            // Uses the iterator's own remove, which is allowed during iteration. Every entry is
            // checked, so all entries that refer to the same instance are removed.
            Iterator<Map.Entry<String, ActivityRef>> iterator = mActivityRefs.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<String, ActivityRef> ref = iterator.next();
                if(ref == null || ref.getValue() == null)
                    continue;
                if(ref.getValue().isActivityEquals(activity)) {
                    iterator.remove();
                }
            }
        }
    }

    public void finishActivity(String activityName) {
        Activity activity = getActivityByName(activityName);
        if(activity != null) {
            activity.finish();
            // Removes the entry keyed by the name passed in, after finish has been requested.
            removeActivity(activityName);
        }
    }

    /**
     * Extends WeakReference, so get() returns null once the Activity has been garbage collected;
     * each method here handles that case.
     */
    class ActivityRef extends WeakReference<Activity> {

        public ActivityRef(Activity referent) {
            super(referent);
        }

        public ActivityRef(Activity referent, ReferenceQueue<? super Activity> q) {
            super(referent, q);
        }

        @Override
        public String toString() {
            Activity activity = get();
            if (activity != null) {
                return activity.toString();
            }
            return super.toString();
        }

        public boolean isActivityEquals(Activity activity) {
            if(activity == null) {
                return false;
            }
            Activity refActivity = get();
            if(refActivity == null) {
                return false;
            }
            // Instances are matched by hashCode, so two Activities count as equal only when their
            // hash codes agree.
            return refActivity.hashCode() == activity.hashCode();
        }

    }
}
