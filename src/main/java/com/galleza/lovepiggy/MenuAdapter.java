/*
 * Callback interface for start, stop, finish with or without a completion flag, cancel and
 * cancel-all events.
 */
package com.galleza.lovepiggy;

public interface MenuAdapter {
    void onFinish();

    void onFinish(boolean isComplete);
    void onStart();
    void onStop();
    void onCancel();
    void onCancelAll();
}
