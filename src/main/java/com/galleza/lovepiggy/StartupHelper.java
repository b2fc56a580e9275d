package com.galleza.lovepiggy;

import android.content.Context;
import android.content.Intent;

/**
 * Start-up navigation helpers.
 */
public final class StartupHelper {

    private StartupHelper() {
    }

    /**
     * Starts the app's default (launcher) activity in a new task.
     */
    public static void showDefaultActivity() {
        Context context = ApplicationContextHolder.getAppContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
