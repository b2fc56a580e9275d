package com.galleza.lovepiggy;

import android.app.Application;

/**
 * Makes the application known to the components before their onAppReady: the ones created early
 * (push) read it from {@link GlobalContext}.
 */
public final class AppComponentInitializer {

    private AppComponentInitializer() {
    }

    public static void init(Application application) {
        if (application != null && GlobalContext.application == null) {
            GlobalContext.application = application;
        }
    }
}
