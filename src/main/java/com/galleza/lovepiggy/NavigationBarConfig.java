package com.galleza.lovepiggy;

/** Whether pages hide the system navigation bar where the device has one. */
public class NavigationBarConfig {
    public static boolean hideNavigationBar = false;
}
