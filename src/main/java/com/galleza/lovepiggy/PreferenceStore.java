package com.galleza.lovepiggy;

import android.content.SharedPreferences;

/**
 * The app's default preferences (the store of PrefsHelper) under the name many screens use:
 * values put by key and written with apply/commit/save, and typed int entries under one key.
 */
public final class PreferenceStore {

    private static final PreferenceStore INSTANCE = new PreferenceStore();

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    /** The preferences themselves, for reading. */
    public static SharedPreferences preferences() {
        return PrefsHelper.getInstance();
    }

    public static IntEntry intEntry(String key, int defValue) {
        return new IntEntry(key, defValue);
    }

    public static IntEntry intPreference(String key, int defValue) {
        return intEntry(key, defValue);
    }

    public PreferenceStore put(String key, String value) {
        return putString(key, value);
    }

    public PreferenceStore putString(String key, String value) {
        PrefsHelper.getInstance().putString(key, value);
        return this;
    }

    public PreferenceStore putInt(String key, int value) {
        PrefsHelper.getInstance().putInt(key, value);
        return this;
    }

    public PreferenceStore putBoolean(String key, boolean value) {
        PrefsHelper.getInstance().putBoolean(key, value);
        return this;
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void apply() {
        PrefsHelper.getInstance().apply();
    }

    public boolean commit() {
        return PrefsHelper.getInstance().commit();
    }

    public void save() {
        apply();
    }

    /**
     * An int value under one key, read with its default and written at once.
     */
    public static final class IntEntry {

        private final String key;
        private final int defValue;

        IntEntry(String key, int defValue) {
            this.key = key;
            this.defValue = defValue;
        }

        public int get() {
            return preferences().getInt(key, defValue);
        }

        public void set(int value) {
            PrefsHelper.getInstance().putInt(key, value);
        }
    }
}
