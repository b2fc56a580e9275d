package com.galleza.lovepiggy;

import android.content.SharedPreferences;

/**
 * The app's default preferences (PrefsHelper's store) and int/long values kept under one key.
 */
public final class PrefStore {

    private PrefStore() {
    }

    public static SharedPreferences getInstance() {
        return PrefsHelper.getInstance();
    }

    public static LongValue longPref(String key, long defValue) {
        return new LongValue(key, defValue);
    }

    public static IntValue intPref(String key, int defValue) {
        return new IntValue(key, defValue);
    }

    /** A long value under one key. */
    public static final class LongValue {
        private final String key;
        private final long defValue;

        LongValue(String key, long defValue) {
            this.key = key;
            this.defValue = defValue;
        }

        public long getLong() {
            return getInstance().getLong(key, defValue);
        }

        public void setLong(long value) {
            getInstance().edit().putLong(key, value).apply();
        }
    }

    /** An int value under one key; reset puts back the default. */
    public static final class IntValue {
        private final String key;
        private final int defValue;

        IntValue(String key, int defValue) {
            this.key = key;
            this.defValue = defValue;
        }

        public int getInt() {
            return getInstance().getInt(key, defValue);
        }

        public void setInt(int value) {
            getInstance().edit().putInt(key, value).apply();
        }

        public void reset() {
            setInt(defValue);
        }
    }
}
