/*
 * Context getters under several names for one object: get, getContext, context, getAppContext and
 * appContext all return GlobalContext.getAppContext(), and getApplication returns
 * GlobalContext.get().
 */
package com.galleza.lovepiggy;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.StringRes;

/** Application context access; the application is held by GlobalContext. */
public class AppContextHolder {

    public static Context get() {
        return GlobalContext.getAppContext();
    }

    public static Context getContext() {
        return GlobalContext.getAppContext();
    }

    public static Context context() {
        return GlobalContext.getAppContext();
    }

    public static Context getAppContext() {
        return GlobalContext.getAppContext();
    }

    public static Context appContext() {
        return GlobalContext.getAppContext();
    }

    /**
     * Returns the Application type, unlike the other getters here, which return a plain Context.
     */
    public static Application getApplication() {
        return GlobalContext.get();
    }
}
