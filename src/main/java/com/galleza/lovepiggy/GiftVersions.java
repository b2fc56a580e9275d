package com.galleza.lovepiggy;

/**
 * The version of the gift resources in use (sent with gift track events).
 */
public final class GiftVersions {

    private static final GiftVersions INSTANCE = new GiftVersions();

    private GiftVersions() {
    }

    public static GiftVersions get() {
        return INSTANCE;
    }

    /** The version of the gift resource list last loaded; 0 before any load. */
    public int version() {
        return GiftResourceManager.getInstance().getResourceVersion();
    }
}
