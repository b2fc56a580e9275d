package com.galleza.lovepiggy;

import android.app.Activity;

/**
 * What a floating window view is told of its own life: shown on an activity, taken off the screen,
 * its touch delegate to drop, and the app leaving or coming back to the foreground.
 */
public interface FloatingViewListener {

    void onAttachActivity(Activity activity);

    void onRemove();

    void clearTouchDelegate();

    void setFloating(boolean floating);
}
