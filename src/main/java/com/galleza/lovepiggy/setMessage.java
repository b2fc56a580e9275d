package com.galleza.lovepiggy;

import java.util.HashMap;
import java.util.Map;

/**
 * The store behind ServiceDirectory: a supplier per service name. A lookup asks the supplier
 * registered under the name for the service; an unknown name gives null.
 */
public final class setMessage {

    private static final Map<String, ObjectSupplier<?>> SUPPLIERS = new HashMap<>();

    private setMessage() {
    }

    /** Registers the supplier under the name, replacing any earlier one. */
    public static synchronized void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String name, ObjectSupplier<?> supplier) {
        SUPPLIERS.put(name, supplier);
    }

    /** The service registered under the name, or null when none is. */
    public static synchronized Object cancelAll(String name) {
        ObjectSupplier<?> supplier = SUPPLIERS.get(name);
        return supplier == null ? null : supplier.get();
    }
}
