/*
 * Keeps the Application in one volatile static field: init or setApplication writes it, and
 * getApplication reads it from any thread.
 */
package com.galleza.lovepiggy;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

public final class ApplicationHolder {
    @SuppressLint("StaticFieldLeak")
    private static volatile Application application;

    /**
     * Same as setApplication; each later call replaces the stored application.
     */
    public static void init(Application application) {
        setApplication(application);
    }

    public static void setApplication(Application app) {
        ApplicationHolder.application = app;
    }

    /**
     * Returns null until setApplication has been called.
     */
    @NonNull
    public static Application getApplication() {
        return application;
    }
}
