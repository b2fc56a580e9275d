/*
 * Process-wide map from string keys to ValueSuppliers, guarded by locking on the map itself. Each
 * key can be registered once, and get calls the supplier anew on every lookup.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SupplierRegistry {

    private static final Map<String, ValueSupplier<?>> suppliers = new HashMap<>();

    public static <T> void register(@NonNull String key, @NonNull ValueSupplier<T> supplier) {
        synchronized (suppliers) {
            // A second register with the same key throws IllegalArgumentException and keeps the
            // first supplier.
            if (suppliers.containsKey(key)) {
                throw new IllegalArgumentException(String.format(Locale.US,
                        "同一个key已经被注册过了，key: %s, supplier: %s", key, supplier));
            }
            suppliers.put(key, supplier);
        }
    }

    public static <T> T get(@NonNull String key) {
        synchronized (suppliers) {
            //noinspection unchecked
            final ValueSupplier<T> supplier = (ValueSupplier<T>) suppliers.get(key);
            // The supplier runs while the map's lock is held.
            return supplier.get();
        }
    }
}
