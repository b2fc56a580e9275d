package com.quavatro.cyvozo.common.widget.wheel;

/**
 * Hears the current item of a wheel change, while it scrolls or when it is set.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
