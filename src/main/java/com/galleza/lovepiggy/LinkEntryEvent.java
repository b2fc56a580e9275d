package com.galleza.lovepiggy;

/**
 * Shows or hides the mic-link entry of the room's bottom bar.
 */
public class LinkEntryEvent {
    private final boolean show;

    public LinkEntryEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
