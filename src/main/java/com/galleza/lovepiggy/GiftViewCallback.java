package com.galleza.lovepiggy;

/**
 * Told by a multi-live combo gift view when it starts or stops showing, and when it has hidden.
 */
public interface GiftViewCallback {
    void onShowStateChanged(boolean showing);

    void onHidden();
}
