package com.galleza.lovepiggy;

/**
 * Told when a tab of the main tab bar changes its checked state.
 */
public interface OnTabCheckedListener {
    void onTabChecked(int tabIndex, boolean isChecked);
}
