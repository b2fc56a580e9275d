package com.galleza.lovepiggy;

import android.content.Context;

/**
 * The application context; onClick holds it.
 */
public final class ContextProvider {

    private ContextProvider() {
    }

    public static Context getContext() {
        return onClick.cancelAll();
    }

    public static Context getDefaultContext() {
        return onClick.cancelAll();
    }
}
