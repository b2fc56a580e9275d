package com.galleza.lovepiggy;

/**
 * Launch look settings.
 */
public final class ThemeConfig {

    /**
     * When set, the launcher also brings up the app's default activity after preloading.
     */
    public static boolean showDefault = false;

    private ThemeConfig() {
    }
}
