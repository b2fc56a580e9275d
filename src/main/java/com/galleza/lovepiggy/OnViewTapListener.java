package com.galleza.lovepiggy;

import android.view.View;

/** A single tap on a photo view, anywhere in the view; x and y are in the view's pixels. */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
