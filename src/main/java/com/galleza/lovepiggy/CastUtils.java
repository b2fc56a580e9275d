package com.galleza.lovepiggy;

/**
 * Reads a value as the given type: an instance of it is returned as it is, a JSON text (as the
 * chat's message contents are kept) is read into it; anything else gives null.
 */
public final class CastUtils {

    private CastUtils() {
    }

    public static <T> T cast(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        if (type.isInstance(value)) {
            return type.cast(value);
        }
        if (value instanceof String) {
            try {
                return JsonUtils.fromJson((String) value, type);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
