package com.galleza.lovepiggy;

import android.content.Context;

/**
 * The process-wide share settings: shareMedia picks what a room share sends (0 a web page, 1 the
 * room's media).
 */
public final class ShareSettings {

    private static final ShareSettings INSTANCE = new ShareSettings();

    public int shareMedia;

    private ShareSettings() {
    }

    public static ShareSettings getInstance() {
        return INSTANCE;
    }

    public static ShareSettings get(Context context) {
        return INSTANCE;
    }

    /** The settings the share registry hands to the share client. */
    public ShareSettings getConfig() {
        return this;
    }
}
