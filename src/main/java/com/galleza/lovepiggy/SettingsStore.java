/*
 * A singleton facade over the preferences that PrefsHelper returns. Its typed getters read
 * straight through, and its put methods return the store so calls can chain. apply() hands on to
 * the preferences' own apply. Setting instead binds one key and default and saves each change by
 * itself.
 */
package com.galleza.lovepiggy;

import android.content.SharedPreferences;

/**
 * The app's settings, kept in the default preferences of {@link PrefsHelper}: plain values read and
 * put by key, and a boolean {@link Setting} under one key.
 */
public final class SettingsStore {

    private static final SettingsStore INSTANCE = new SettingsStore();

    private SettingsStore() {
    }

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    private static AutoApplyPreferences prefs() {
        return PrefsHelper.getInstance();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /**
     * Returning this lets several puts chain before one apply() call.
     */
    public SettingsStore putInt(String key, int value) {
        prefs().putInt(key, value);
        return this;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public SettingsStore putBoolean(String key, boolean value) {
        prefs().putBoolean(key, value);
        return this;
    }

    public void apply() {
        prefs().apply();
    }

    /**
     * Each call builds a new Setting on the shared preferences, and getValue reads them every
     * time, so Settings with the same key see each other's writes.
     */
    public static Setting get(String key, boolean defValue) {
        return new Setting(prefs(), key, defValue);
    }

    /**
     * A boolean setting under one key.
     */
    public static final class Setting {

        private final SharedPreferences prefs;
        private final String key;
        private final boolean defValue;

        Setting(SharedPreferences prefs, String key, boolean defValue) {
            this.prefs = prefs;
            this.key = key;
            this.defValue = defValue;
        }

        public boolean getValue() {
            return prefs.getBoolean(key, defValue);
        }

        public void set(boolean value) {
            // Opens its own editor and applies at once, without waiting for SettingsStore.apply().
            prefs.edit().putBoolean(key, value).apply();
        }
    }
}
