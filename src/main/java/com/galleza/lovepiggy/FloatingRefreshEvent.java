package com.galleza.lovepiggy;

/**
 * Asks the floating view to take its bounds again and go back to an edge.
 */
public class FloatingRefreshEvent {
}
