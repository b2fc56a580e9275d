package com.galleza.lovepiggy;

/**
 * Client and channel information under another name: every call hands on to {@link ChannelManager}.
 */
public final class setPopupTheme {

    private setPopupTheme() {
    }

    /**
     * The client version ("cv").
     */
    public static String cancel() {
        return ChannelManager.getClientVersion();
    }

    /**
     * Sets whether the stored host switch is overridden.
     */
    public static void cancel(boolean overrideEnabled) {
        ChannelManager.setOverrideEnabled(overrideEnabled);
    }

    /**
     * Whether the app talks to the test server.
     */
    public static boolean INotificationSideChannel$Stub() {
        return ChannelManager.isTestServer();
    }

    /**
     * The channel code ("cc").
     */
    public static String INotificationSideChannel() {
        return ChannelManager.getChannelCode();
    }

    /**
     * The licence id ("lc").
     */
    public static String INotificationSideChannel$Default() {
        return ChannelManager.getLicenceId();
    }
}
