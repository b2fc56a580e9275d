package com.galleza.lovepiggy;

/**
 * One channel of the share panel: its name and icon, and what a tap on it does.
 */
public abstract class ShareChannel {
    public final String name;
    public final int iconRes;

    public ShareChannel(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    /** The channel was tapped. */
    public abstract void onTap();
}
