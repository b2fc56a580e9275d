package com.galleza.lovepiggy;

import com.quavatro.cyvozo.photoselector.album.PhotoInfo;

/**
 * A photo tapped in the single-choice photo grid.
 */
public interface OnSinglePhotoClickListener {
    void onPhotoClick(int position, PhotoInfo photo);
}
