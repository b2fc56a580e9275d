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

    static {
        new HashMap<>();
    }
}
