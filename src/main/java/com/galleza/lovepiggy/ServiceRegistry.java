package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

/**
 * The name-to-supplier service store under another name: every call hands on to
 * {@link setTextAppearance}, so a service registered here is found there and the other way round.
 */
public final class ServiceRegistry {

    private ServiceRegistry() {
    }

    public static <T> void register(@NonNull Class<T> c, @NonNull ObjectSupplier<? extends T> supplier) {
        setTextAppearance.INotificationSideChannel(c, supplier);
    }

    public static <T> T get(@NonNull Class<T> c) {
        return setTextAppearance.cancel(c);
    }
}
