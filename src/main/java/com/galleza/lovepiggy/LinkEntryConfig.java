package com.galleza.lovepiggy;

/**
 * Whether the mic-link entry of a room's bottom bar is shown. The last LinkEntryEvent sets it, so
 * a room built later starts with the same entry state; before any event the entry is shown.
 */
public class LinkEntryConfig {

    private static final LinkEntryConfig INSTANCE = new LinkEntryConfig();

    private boolean linkEntryShow = true;

    private LinkEntryConfig() {
    }

    public static LinkEntryConfig getInstance() {
        return INSTANCE;
    }

    public boolean isLinkEntryShow() {
        return linkEntryShow;
    }

    public void setLinkEntryShow(boolean show) {
        this.linkEntryShow = show;
    }
}
