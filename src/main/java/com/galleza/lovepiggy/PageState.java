package com.galleza.lovepiggy;

/**
 * The tab the privilege center shows now (0 verify, 1 portrait frame, 2 vehicle, 3 chat skin,
 * 4 dynamic background), as the center sets it when a tab is selected.
 */
public final class PageState {

    private static int current;

    private PageState() {
    }

    public static void setCurrent(int position) {
        current = position;
    }

    public static int getCurrent() {
        return current;
    }
}
