package com.galleza.lovepiggy;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the app's services by their interface. A module registers its implementation once, at
 * startup; callers then get it with get(Service.class).
 *
 * ServiceCenter, Services, ServiceRegistry and the other registry names hand on to this one.
 */
public final class ServiceLocator {

    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    /**
     * Registers service as the implementation of type, replacing any earlier one.
     */
    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, type.cast(service));
    }

    /**
     * The implementation registered for type.
     *
     * @throws IllegalStateException when no module has registered one
     */
    public static <T> T get(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            throw new IllegalStateException("no service registered for " + type.getName());
        }
        return type.cast(service);
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }
}
