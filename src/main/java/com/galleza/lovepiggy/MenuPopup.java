/*
 * Focus and height controls that a menu popup implementation must provide.
 */
package com.galleza.lovepiggy;

public interface MenuPopup {
    void setFocusable(boolean focusable);

    void setHeight(int searchHeight);

    int getHeight();
}
