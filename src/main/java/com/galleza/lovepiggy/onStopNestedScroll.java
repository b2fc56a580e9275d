package com.galleza.lovepiggy;

import android.app.ActivityManager;

import com.facebook.imagepipeline.cache.DefaultBitmapMemoryCacheParamsSupplier;

/**
 * Sizes the decoded-bitmap memory cache from the memory the system gives the app, as Fresco's
 * default does.
 */
public class onStopNestedScroll extends DefaultBitmapMemoryCacheParamsSupplier {

    public onStopNestedScroll(ActivityManager activityManager) {
        super(activityManager);
    }
}
