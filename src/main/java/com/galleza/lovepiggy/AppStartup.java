package com.galleza.lovepiggy;

import android.app.Application;

public class AppStartup {
    /**
     * Empty body: calling it has no effect on the application.
     */
    public static void init(Application application) {
    }
}
