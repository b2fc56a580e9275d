/*
 * Callback that positions an image view by a horizontal and vertical offset.
 */
package com.galleza.lovepiggy;

import android.widget.ImageView;

public interface ImageOffsetSetter {
    void setOffset(ImageView imageView, float offsetX, float offsetY);
}
