package com.galleza.lovepiggy;

/**
 * Callbacks of the greet (stranger message) settings.
 */
public interface GreetCallbacks {

    /** The greet history was cleared on the server. */
    interface OnClearListener {
        void onClear();
    }
}
