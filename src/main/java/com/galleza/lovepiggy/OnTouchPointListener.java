/*
 * Callback that receives the touched view and a point's x and y offsets.
 */
package com.galleza.lovepiggy;

import android.view.View;

public interface OnTouchPointListener {
    void onTouchPoint(View target, float offsetX, float offsetY);
}
