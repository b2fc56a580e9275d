/*
 * Callbacks that receive the WheelView when an animation starts and when it ends.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.widget.wheel.WheelView;

public interface VisibilityAnimListener {
    void onAnimationStart(WheelView wheelView);

    void onAnimationEnd(WheelView wheelView);
}
