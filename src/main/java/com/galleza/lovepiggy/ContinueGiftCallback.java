package com.galleza.lovepiggy;

/**
 * Told by a combo gift view when its animation starts or stops, and when it is dismissed. The
 * multi-live view reports the same under its own names.
 */
public interface ContinueGiftCallback extends GiftViewCallback {
    void onAnimatingChanged(boolean animating);

    void onDismissed();

    @Override
    default void onShowStateChanged(boolean showing) {
        onAnimatingChanged(showing);
    }

    @Override
    default void onHidden() {
        onDismissed();
    }
}
