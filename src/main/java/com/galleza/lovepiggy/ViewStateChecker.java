package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Whether a page can still act: a view whose activity is finishing or gone is no longer valid.
 */
public final class ViewStateChecker {

    private ViewStateChecker() {
    }

    public static boolean isInvalid(View view) {
        if (view == null) {
            return true;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
