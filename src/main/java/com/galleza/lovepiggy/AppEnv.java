package com.galleza.lovepiggy;

/**
 * Build environment flags, read from system properties: "cyvozo.debug" (true for a debug build)
 * and "cyvozo.env" ("test" for the test environment).
 */
public class AppEnv {

    public static boolean isDebug() {
        return Boolean.getBoolean("cyvozo.debug");
    }

    public static boolean isTestEnv() {
        return "test".equals(System.getProperty("cyvozo.env"));
    }

    public static boolean isTest() {
        return isTestEnv();
    }
}
