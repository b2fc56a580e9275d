/*
 * Holds process-wide feature switches as public mutable static flags. The single shared instance
 * only reads enableRotate through isRotateEnabled, so assigning the static field changes what
 * every caller of that method sees from then on.
 */
package com.galleza.lovepiggy;

import java.util.HashMap;

public class AppConfig {
    public static boolean enableDebug = false;

    public static boolean enableCache = true;

    public static boolean enableLogs = false;

    public static boolean enableTest = false;

    /**
     * 密钥key名称
     */
    public static String aesKeyName = "aes_key";

    /**
     * Whether the room music panel's icon spins while the panel is shown.
     */
    public static boolean enableRotate = true;

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the static field on each call rather than a copy, so later writes to enableRotate are
     * seen.
     */
    public boolean isRotateEnabled() {
        return enableRotate;
    }

    static {
        new HashMap<>();
    }
}
