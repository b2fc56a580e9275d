package com.galleza.lovepiggy;

/**
 * Callbacks of the greeting (stranger message) settings.
 */
public final class GreetCallbacks {

    private GreetCallbacks() {
    }

    public interface OnClearListener {
        void onClear();
    }
}
