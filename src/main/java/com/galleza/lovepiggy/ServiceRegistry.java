package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

/**
 * The name-to-supplier service store under another name: every call hands on to
 * {@link ServiceDirectory}, so a service registered here is found there and the other way round.
 */
public final class ServiceRegistry {

    private ServiceRegistry() {
    }

    public static <T> void register(@NonNull Class<T> c, @NonNull ObjectSupplier<? extends T> supplier) {
        ServiceDirectory.register(c, supplier);
    }

    public static <T> T get(@NonNull Class<T> c) {
        return ServiceDirectory.get(c);
    }
}
