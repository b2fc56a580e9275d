package com.galleza.lovepiggy;

import android.content.Context;
import android.content.Intent;

/**
 * Starting an activity under another name; ActivityLauncher holds the logic.
 */
public final class ActivityStartHelper {
    private ActivityStartHelper() {
    }

    public static void startActivity(Context context, Intent intent) {
        ActivityLauncher.start(context, intent);
    }
}
