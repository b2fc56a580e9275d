package com.galleza.lovepiggy;

import android.content.SharedPreferences;

/**
 * The app's default preferences (the immediate-apply store of AutoApplyPreferences) and typed values kept in
 * them.
 */
public final class PrefsHelper {

    /**
     * The default preferences, looked up when asked for.
     */
    public static final Supplier defaultPrefs = new Supplier();

    private PrefsHelper() {
    }

    /**
     * The store itself: read it, and put values that are applied at once.
     */
    public static AutoApplyPreferences getInstance() {
        return AutoApplyPreferences.getInstance(AppInfo.getContext());
    }

    public static LongPref longPref(String key, long defValue) {
        return new LongPref(defaultPrefs.get(), key, defValue);
    }

    public static final class Supplier {

        private Supplier() {
        }

        public SharedPreferences get() {
            return getInstance();
        }
    }

    /**
     * A long value under one key.
     */
    public static final class LongPref {

        private final SharedPreferences prefs;
        private final String key;
        private final long defValue;

        public LongPref(SharedPreferences prefs, String key, long defValue) {
            this.prefs = prefs;
            this.key = key;
            this.defValue = defValue;
        }

        public long get() {
            return prefs.getLong(key, defValue);
        }

        public void set(long value) {
            prefs.edit().putLong(key, value).apply();
        }
    }
}
