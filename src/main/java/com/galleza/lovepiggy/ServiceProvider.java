package com.galleza.lovepiggy;

/**
 * The service registry under another name (ServiceLocator).
 */
public final class ServiceProvider {

    private ServiceProvider() {
    }

    public static <T> T get(Class<T> type) {
        return ServiceLocator.get(type);
    }

    public static <T> T getService(Class<T> type) {
        return ServiceLocator.get(type);
    }
}
