package com.galleza.lovepiggy;

/**
 * What the main page offers its helper: the exit tip shown on the first back press, and the hook
 * for main-page events.
 */
public interface MainPageContract {

    void onMainEvent();

    void showExitTip();
}
