package com.galleza.lovepiggy;

/**
 * Build and environment flags.
 */
public final class DebugConfig {

    /**
     * Whether this is a debuggable build; read once, when the class is first used.
     */
    public static final boolean DEBUG = ApplicationContextHolder.isDebuggable();

    private DebugConfig() {
    }

    /**
     * Whether the app talks to the test server.
     */
    public static boolean isTestEnv() {
        return ClientChannelInfo.isTestServer();
    }
}
