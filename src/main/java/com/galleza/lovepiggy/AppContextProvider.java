package com.galleza.lovepiggy;

import android.content.Context;

public class AppContextProvider {
    private static Context appContext;
    private static final Object lock = new Object();

    public static void init(Context ctx) {
        // Keeps the application context rather than ctx, so an activity is not retained.
        appContext = ctx.getApplicationContext();
    }
}
