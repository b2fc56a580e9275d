package com.galleza.lovepiggy;

/**
 * Toasts under another name; ToastHelper shows them.
 */
public final class Toasts {

    private Toasts() {
    }

    public static void show(CharSequence message) {
        ToastHelper.show(message);
    }
}
