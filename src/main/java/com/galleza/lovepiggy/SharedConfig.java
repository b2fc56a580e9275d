package com.galleza.lovepiggy;

/**
 * The app's shared settings under the name the gift wall uses; they are those of SettingsStore.
 */
public final class SharedConfig {

    private SharedConfig() {
    }

    public static SettingsStore getDefault() {
        return SettingsStore.getInstance();
    }
}
