package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's service registry: modules register a supplier for a service interface, and callers
 * look the service up by its interface. A service that no module registered is made from the
 * class named after the interface with "Impl" (e.g. LoginService -> LoginServiceImpl) and kept.
 */
public final class ServiceLocator {

    private static final Map<Class<?>, ObjectSupplier<?>> suppliers = new ConcurrentHashMap<>();

    private static final Map<Class<?>, Object> instances = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    /** Registers the supplier of a service; a later registration replaces the earlier one. */
    public static <T> void register(Class<T> type, ObjectSupplier<? extends T> supplier) {
        instances.remove(type);
        suppliers.put(type, supplier);
    }

    /** The service registered for type, or null when there is none. */
    public static <T> T get(Class<T> type) {
        ObjectSupplier<?> supplier = suppliers.get(type);
        if (supplier != null) {
            return type.cast(supplier.get());
        }
        Object instance = instances.get(type);
        if (instance == null) {
            instance = createDefault(type);
            if (instance == null) {
                IKLog.e("ServiceLocator", "no service registered for " + type.getName());
                return null;
            }
            instances.put(type, instance);
        }
        return type.cast(instance);
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    private static Object createDefault(Class<?> type) {
        try {
            Class<?> impl = Class.forName(type.getName() + "Impl");
            if (!type.isAssignableFrom(impl)) {
                return null;
            }
            return impl.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
