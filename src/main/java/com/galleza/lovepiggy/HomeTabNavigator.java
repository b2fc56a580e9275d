package com.galleza.lovepiggy;

/**
 * Switches the main page to a tab (0 message, 1 hall, 2 my).
 */
public final class HomeTabNavigator {

    private HomeTabNavigator() {
    }

    public static void switchTab(int tab) {
        EventBus.getDefault().post(new TabSwitchEvent(tab));
    }
}
