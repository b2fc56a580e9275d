package com.galleza.lovepiggy;

import android.content.Context;

import com.huawei.hianalytics.process.HiAnalyticsInstance;

/**
 * Access to the {@link HiAnalyticsInstance} of the default config tag.
 */
public abstract class AnalyticsHelper {
    /**
     * {@link HiAnalyticsInstance} of the default config tag
     */
    private static HiAnalyticsInstance instance;

    /**
     * @return whether the default config tag is set up
     */
    public static boolean isEnabled() {
        // Checks the tag with AnalyticsManager directly, regardless of whether an instance has
        // been cached.
        return AnalyticsManager.isInitialized("_default_config_tag");
    }

    /**
     * upload event to server
     *
     * @param context {@link Context} of the caller
     * @param tag     event tag
     * @param content event content
     */
    @Deprecated
    public static void onEvent(Context context, String tag, String content) {
        // A non-null getInstance() means the field is set.
        if (getInstance() != null) {
            instance.onEvent(context, tag, content);
        }
    }

    /**
     * Fetched lazily under the class lock; a null result is fetched again on the next call.
     */
    private static HiAnalyticsInstance getInstance() {
        synchronized (AnalyticsHelper.class) {
            if (instance == null) {
                instance = AnalyticsManager.getInstanceByTag("_default_config_tag");
            }
            return instance;
        }
    }
}
