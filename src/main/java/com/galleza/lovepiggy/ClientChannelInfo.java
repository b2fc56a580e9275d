package com.galleza.lovepiggy;

/**
 * Client and channel information under another name: every call hands on to {@link ChannelManager}.
 */
public final class ClientChannelInfo {

    private ClientChannelInfo() {
    }

    /**
     * The client version ("cv").
     */
    public static String getClientVersion() {
        return ChannelManager.getClientVersion();
    }

    /**
     * Sets whether the stored host switch is overridden.
     */
    public static void setOverrideEnabled(boolean overrideEnabled) {
        ChannelManager.setOverrideEnabled(overrideEnabled);
    }

    /**
     * Whether the app talks to the test server.
     */
    public static boolean isTestServer() {
        return ChannelManager.isTestServer();
    }

    /**
     * The channel code ("cc").
     */
    public static String getChannelCode() {
        return ChannelManager.getChannelCode();
    }

    /**
     * The licence id ("lc").
     */
    public static String getLicenceId() {
        return ChannelManager.getLicenceId();
    }
}
