package com.galleza.lovepiggy;

/**
 * Shows (visible) or hides the "more" button of the home recommendation tabs.
 */
public class RecommendMoreVisibleEvent {

    public final boolean visible;

    public RecommendMoreVisibleEvent(boolean visible) {
        this.visible = visible;
    }
}
