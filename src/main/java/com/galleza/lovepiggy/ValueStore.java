package com.galleza.lovepiggy;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values of the running process (not persisted): each name has one value object, made with
 * its default the first time it is asked for.
 */
public final class ValueStore {
    private static final Map<String, BooleanValue> BOOLEANS = new HashMap<>();

    private ValueStore() {
    }

    public static synchronized BooleanValue ofBoolean(String key, boolean defValue) {
        BooleanValue value = BOOLEANS.get(key);
        if (value == null) {
            value = new BooleanValue(key, defValue);
            BOOLEANS.put(key, value);
        }
        return value;
    }

    public static final class BooleanValue {
        public final String key;
        private volatile boolean value;

        BooleanValue(String key, boolean value) {
            this.key = key;
            this.value = value;
        }

        public boolean get() {
            return value;
        }

        public void set(boolean value) {
            this.value = value;
        }
    }
}
