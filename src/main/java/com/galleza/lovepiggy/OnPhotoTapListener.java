package com.galleza.lovepiggy;

import android.view.View;

/**
 * Told about a single tap on the shown image of a zoomable image view; x and y are the tap's
 * place within the image as fractions (0..1) of its width and height.
 */
public interface OnPhotoTapListener {

    void onPhotoTap(View view, float x, float y);
}
