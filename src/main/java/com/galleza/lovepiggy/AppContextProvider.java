/*
 * Gives static access to an app-wide Context. init keeps the application context of what it is
 * given, while each getter returns the context held by GlobalContext.
 */
package com.galleza.lovepiggy;

import android.content.Context;

public class AppContextProvider {
    private static Context appContext;
    private static final Object lock = new Object();

    public static void init(Context ctx) {
        // Keeps the application context rather than ctx itself, so a passed Activity is not
        // retained; a null ctx throws NullPointerException.
        appContext = ctx.getApplicationContext();
    }

    /** The application context that the app hands to GlobalContext at start. */
    public static Context getAppContext() {
        return GlobalContext.getAppContext();
    }

    public static Context getContext() {
        return GlobalContext.getAppContext();
    }

    public static Context appContext() {
        return GlobalContext.getAppContext();
    }
}
