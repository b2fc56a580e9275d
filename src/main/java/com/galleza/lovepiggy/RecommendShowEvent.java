package com.galleza.lovepiggy;

/**
 * Shows or hides the home recommendation tabs; hiding also drops their pages and kept tags.
 */
public class RecommendShowEvent {

    public final boolean show;

    public RecommendShowEvent(boolean show) {
        this.show = show;
    }
}
