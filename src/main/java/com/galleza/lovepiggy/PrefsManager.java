/*
 * Each factory call builds a new holder around a new store, and nothing is cached in between, so
 * two holders made for the same key read and write one shared value. Writes pass through the
 * store's setValue, which skips a value equal to the current one.
 */
package com.galleza.lovepiggy;

/**
 * Single preference values read and written by key: PrefsManager.longPref(key, def).get()/set(v).
 * The values are kept by PreferenceStores's stores (the "PreferenceStore" preferences).
 */
public final class PrefsManager {

    private PrefsManager() {
    }

    public static LongPref longPref(String key, long defaultValue) {
        return new LongPref(PreferenceStores.longStore(key, defaultValue));
    }

    public static IntPref intPref(String key, int defaultValue) {
        return new IntPref(PreferenceStores.intStore(key, defaultValue));
    }

    public static final class LongPref {
        private final PreferenceStores.LongStore store;

        LongPref(PreferenceStores.LongStore store) {
            this.store = store;
        }

        public long get() {
            return store.getValue();
        }

        /**
         * An equal value is not written. That includes the default while the key is absent, so the
         * key then stays absent and keeps following the default.
         */
        public void set(long value) {
            store.setValue(value);
        }
    }

    public static final class IntPref {
        private final PreferenceStores.IntStore store;

        IntPref(PreferenceStores.IntStore store) {
            this.store = store;
        }

        public int get() {
            return store.getValue();
        }

        public void set(int value) {
            store.setValue(value);
        }
    }
}
