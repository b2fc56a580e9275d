package com.galleza.lovepiggy;

/**
 * Told by a bottom panel once it has slid out, so its container can remove it.
 */
public interface BottomViewCallback {

    void cancelAll();
}
