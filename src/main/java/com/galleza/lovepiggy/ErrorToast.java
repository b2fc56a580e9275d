package com.galleza.lovepiggy;

import android.content.Context;

/**
 * An error message as a short toast (ContextToast).
 */
public final class ErrorToast {

    private ErrorToast() {
    }

    public static void show(Context context, String message) {
        ContextToast.show(context, message);
    }
}
