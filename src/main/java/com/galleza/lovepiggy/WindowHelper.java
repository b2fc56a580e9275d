package com.galleza.lovepiggy;

import android.content.Context;
import android.view.WindowManager;

/** The application context and its window manager, for views measuring the display. */
public final class WindowHelper {
    private WindowHelper() {
    }

    public static Context getAppContext() {
        return AppContext.get();
    }

    public static WindowManager getWindowManager() {
        return (WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
