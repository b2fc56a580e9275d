package com.galleza.lovepiggy;

import android.view.View;

/**
 * Told about a single tap anywhere on a zoomable image view; x and y are in view pixels.
 */
public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
