package com.galleza.lovepiggy;

/** Told when a page's submenu is dismissed. */
public interface SubmenuCallback {
    void onDismiss();
}
