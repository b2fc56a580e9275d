package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Opens the app's notification settings; PushUtils holds the logic. A view's context is unwrapped
 * to the activity that hosts it.
 */
public final class getTheme {
    private getTheme() {
    }

    public static void cancelAll(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            PushUtils.openNotificationSettings((Activity) c);
        }
    }
}
