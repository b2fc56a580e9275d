package com.quavatro.meelivevideo.zego;

/*
 * Stand-in for the holder of the Zego RTC SDK (the SDK cannot be had here): keeps the app id,
 * sign and test-environment flag the app hands it, and forgets them on release.
 */
public final class ZegoKeeper {

    private static long appId;
    private static byte[] appSign;
    private static boolean testEnv;
    private static boolean initialised;

    private ZegoKeeper() {
    }

    public static void setZegoAppInfo(long id, byte[] sign) {
        appId = id;
        appSign = sign;
        initialised = true;
    }

    public static void setZegoTestEnv(boolean test) {
        testEnv = test;
    }

    public static boolean isInitialised() {
        return initialised;
    }

    public static void releaseZegoSDK() {
        initialised = false;
    }
}
