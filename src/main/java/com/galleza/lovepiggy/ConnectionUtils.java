package com.galleza.lovepiggy;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers of {@link BaseConnection}: listener dispatch, state checks, clock and client ids.
 */
public final class ConnectionUtils {

    private static final AtomicInteger CLIENT_SEQUENCE = new AtomicInteger(0);

    private ConnectionUtils() {
    }

    public interface Action<T> {
        void call(T t);
    }

    public static <T> void dispatch(List<T> listeners, Action<T> action) {
        for (T listener : listeners) {
            action.call(listener);
        }
    }

    public static void checkState(boolean expression) {
        Checks.checkState(expression);
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * An id of one uplink message: uid, time and a sequence, e.g. "1001_1700000000000_3".
     */
    public static String generateClientId(long uid) {
        return uid + "_" + System.currentTimeMillis() + "_" + CLIENT_SEQUENCE.incrementAndGet();
    }
}
