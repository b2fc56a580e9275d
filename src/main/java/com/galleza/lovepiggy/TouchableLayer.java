package com.galleza.lovepiggy;

import android.view.MotionEvent;

/**
 * A layer that a screen shows and hides (setVisibility) and that takes the touches on it.
 */
public interface TouchableLayer {

    boolean onTouchEvent(MotionEvent event);

    void setVisibility(int visibility);
}
