/*
 * start holds the only logic; startActivity and launch just call it.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts activities from any context: outside an activity the intent gets FLAG_ACTIVITY_NEW_TASK.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(Context context, Intent intent) {
        // A null context or intent is ignored and nothing starts.
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            // addFlags changes the caller's intent in place, so the intent keeps the flag after
            // the call.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Intent intent) {
        start(context, intent);
    }

    public static void launch(Context context, Intent intent) {
        start(context, intent);
    }
}
