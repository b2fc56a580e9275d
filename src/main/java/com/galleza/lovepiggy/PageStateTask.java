package com.galleza.lovepiggy;

/**
 * Posted with the main page's state: 0 when its pending state is cleared, 1 when it stops.
 */
public class PageStateTask {
    public int state;
}
