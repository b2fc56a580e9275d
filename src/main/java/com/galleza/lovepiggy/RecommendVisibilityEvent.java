package com.galleza.lovepiggy;

/**
 * Posted when the home head recommendation block is shown (visible) or hidden.
 */
public class RecommendVisibilityEvent {

    public final boolean visible;

    public RecommendVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
