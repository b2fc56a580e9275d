/*
 * Callback receiving a view with its pressure and value readings.
 */
package com.galleza.lovepiggy;

import android.view.View;

public interface PositionListener {
    void onPositionChanged(View view, float pressure, float value);
}
