package com.galleza.lovepiggy;

import android.content.SharedPreferences;

/**
 * Stored on/off switches. put calls are collected and written by refresh().
 */
public final class SwitchManager {

    private static final SwitchManager INSTANCE = new SwitchManager();

    private SharedPreferences.Editor pending;

    private SwitchManager() {
    }

    public static SwitchManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        return PreferenceStores.preferences.get();
    }

    /**
     * The stored value; a switch put but not yet refreshed still reads its old value.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public synchronized SwitchManager putBoolean(String key, boolean value) {
        if (pending == null) {
            pending = preferences().edit();
        }
        pending.putBoolean(key, value);
        return this;
    }

    /**
     * Writes the switches put since the last refresh.
     */
    public synchronized void refresh() {
        if (pending != null) {
            pending.apply();
            pending = null;
        }
    }
}
