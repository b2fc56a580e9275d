package com.galleza.lovepiggy;

/**
 * Server environment of the app (see AppEnv): envType 0 for the online servers, 1 for the test
 * servers.
 */
public class EnvConfig {
    private static final EnvConfig INSTANCE = new EnvConfig();

    public final int envType;

    private EnvConfig() {
        envType = AppEnv.isTestEnv() ? 1 : 0;
    }

    public static EnvConfig getInstance() {
        return INSTANCE;
    }

    public static boolean isTestEnvironment() {
        return AppEnv.isTestEnv();
    }
}
