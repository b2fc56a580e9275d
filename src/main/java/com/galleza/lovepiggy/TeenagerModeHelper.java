package com.galleza.lovepiggy;

/**
 * Teenager mode state of this process: whether the locked (fake teenager) screen was opened, so it
 * opens at most once.
 */
public final class TeenagerModeHelper {

    public static boolean teenagerShown = false;

    private TeenagerModeHelper() {
    }
}
