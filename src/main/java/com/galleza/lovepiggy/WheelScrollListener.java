/*
 * Callback told of a wheel view scroll, with an int position.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.widget.wheel.WheelView;

/**
 * Wheel scrolled listener interface
 */
public interface WheelScrollListener {
    void onScrolled(WheelView wheel, int position);
}
