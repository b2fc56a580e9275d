package com.galleza.lovepiggy;

/**
 * Posted when the main page shows another tab: 0 message, 1 hall, 2 my.
 */
public class PageChangeEvent {
    public final int page;

    public PageChangeEvent(int page) {
        this.page = page;
    }
}
