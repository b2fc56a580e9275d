package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.widget.wheel.OnWheelChangedListener;
import com.quavatro.cyvozo.common.widget.wheel.WheelView;

/**
 * A wheel-changed listener under the name the date wheels use; the change arrives at
 * GiftWishUploadImageAdapter(wheel, oldValue, newValue).
 */
public interface shouldDelayChildPressedState extends OnWheelChangedListener {

    void GiftWishUploadImageAdapter(WheelView wheel, int oldValue, int newValue);

    @Override
    default void onChanged(WheelView wheel, int oldValue, int newValue) {
        GiftWishUploadImageAdapter(wheel, oldValue, newValue);
    }
}
