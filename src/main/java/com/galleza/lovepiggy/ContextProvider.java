package com.galleza.lovepiggy;

import android.content.Context;

/** Application context access; the application is held by GlobalContext. */
public class ContextProvider {

    public static Context getContext() {
        return GlobalContext.getAppContext();
    }

    public static Context getAppContext() {
        return GlobalContext.getAppContext();
    }

    public static Context appContext() {
        return GlobalContext.getAppContext();
    }

    public static Context getDefaultContext() {
        return GlobalContext.getAppContext();
    }
}
