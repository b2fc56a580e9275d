/*
 * Computes how a carousel child is scaled and shifted from its offset. The same factor is applied
 * to both axes, and the shift follows the sign of the offset.
 */
package com.galleza.lovepiggy;

import android.view.View;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.business.main.home.ui.view.carousel.CarouselLayoutManager;

public class getArrowHeadLength implements CarouselLayoutManager.GiftWishUploadImageAdapter {

    @Override
    public CarouselItemTransformation cancel(@NonNull View child, float offset, int layout) {
        // scale = 2 * (1 - 2/π * atan(|offset| + 1)), shrinking as the item moves away from the center
        double atan = 0 - StrictMath.atan(Math.abs(offset) + 1.0) * 2 / Math.PI + 1;
        // At offset 0, atan(1) is π/4, so the term is 0.5 and the factor is 1. The factor falls
        // toward 0 as |offset| grows.
        float factor = (float) (2 * atan);
        float dx = 0;
        float dy = 0;
        // When layout is 1, the shift goes to y from the measured height; otherwise it goes to x
        // from the measured width.
        if (1 == layout) {
            float dyUnit = (1 - factor) * child.getMeasuredHeight() / 2;
            dy = dyUnit * Math.signum(offset);
        } else {
            float dxUnit = (1 - factor) * child.getMeasuredWidth() / 2;
            dx = dxUnit * Math.signum(offset);
        }
        return new CarouselItemTransformation(factor, factor, dx, dy);
    }
}
