package com.galleza.lovepiggy;

/**
 * Single preference values read and written by key: PrefsManager.longPref(key, def).get()/set(v).
 * The values are kept by setCustomTitle's stores (the "PreferenceStore" preferences).
 */
public final class PrefsManager {

    private PrefsManager() {
    }

    public static LongPref longPref(String key, long defaultValue) {
        return new LongPref(setCustomTitle.longStore(key, defaultValue));
    }

    public static IntPref intPref(String key, int defaultValue) {
        return new IntPref(setCustomTitle.intStore(key, defaultValue));
    }

    public static final class LongPref {
        private final setCustomTitle.LongStore store;

        LongPref(setCustomTitle.LongStore store) {
            this.store = store;
        }

        public long get() {
            return store.getValue();
        }

        public void set(long value) {
            store.setValue(value);
        }
    }

    public static final class IntPref {
        private final setCustomTitle.IntStore store;

        IntPref(setCustomTitle.IntStore store) {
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
