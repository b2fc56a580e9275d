package com.galleza.lovepiggy;

/**
 * Told about gestures on a full-screen image page: a tap toggles the surrounding bars (visible is
 * their new state), a long press asks for the page's menu.
 */
public interface OnImageActionListener {

    void onTap(boolean visible);

    void onLongPress();
}
