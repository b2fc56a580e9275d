package com.galleza.lovepiggy;

import com.quavatro.cyvozo.photoselector.album.PhotoInfo;

/**
 * A photo tapped in the single-choice photo grid.
 */
public interface getHorizontalOriginalOffset {
    void cancelAll(int position, PhotoInfo photo);
}
