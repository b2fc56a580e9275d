/*
 * Attaches cause to exception as a suppressed throwable through PlatformSupport.IMPLEMENTATION,
 * and skips the call when both arguments are the same object.
 */
package com.galleza.lovepiggy;

class ThrowableUtils {
    public static void addSuppressed(Throwable exception, Throwable cause) {
        NullChecks.checkNotNull((Object) exception, "");
        NullChecks.checkNotNull((Object) cause, "");
        if (exception != cause) {
            PlatformSupport.IMPLEMENTATION.addSuppressed(exception, cause);
        }
    }

    public ThrowableUtils() {}
}
