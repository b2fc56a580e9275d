package com.galleza.lovepiggy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Shows and closes dialogs without failing when their activity is finishing or gone.
 */
public final class SafeDialogs {

    private SafeDialogs() {
    }

    private static Activity activityOf(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean activityAlive(Dialog dialog) {
        Activity activity = activityOf(dialog);
        return activity == null || (!activity.isFinishing() && !activity.isDestroyed());
    }

    /**
     * Shows the dialog if its activity is still alive.
     */
    public static void showSafely(Dialog dialog) {
        if (dialog == null || dialog.isShowing() || !activityAlive(dialog)) {
            return;
        }
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // The window went away between the check and show.
        }
    }

    /**
     * Closes the dialog if it is showing.
     */
    public static void dismissSafely(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (RuntimeException e) {
            // The window is already gone.
        }
    }
}
