package com.galleza.lovepiggy

import android.app.Activity

/**
 * The app's activities as the lifecycle tracker (ActivityTracker) sees them.
 */
object ActivityStack {

    /** The activity on top, or null when none is alive. */
    fun currentActivity(): Activity? = ActivityTracker.INSTANCE.topActivity
}
