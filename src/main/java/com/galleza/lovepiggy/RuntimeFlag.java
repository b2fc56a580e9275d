/*
 * Exposes a class-wide boolean through a static getter; it defaults to false.
 */
package com.galleza.lovepiggy;

public final class RuntimeFlag {
    private static boolean active;

    public static final boolean isActive() {
        return active;
    }
}
