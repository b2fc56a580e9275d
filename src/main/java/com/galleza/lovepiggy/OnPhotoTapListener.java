package com.galleza.lovepiggy;

import android.view.View;

/**
 * A single tap on the picture of a photo view; x and y are fractions (0 to 1) of the view's width
 * and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
