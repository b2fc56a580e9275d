/*
 * Immutable pair of a Class and a name; cancelAll() returns the class, and the text form says that
 * Kotlin reflection is not available.
 */
package com.galleza.lovepiggy;

public final class valueAt implements freeArrays {
    private final Class<?> type;
    private final String name;

    @Override
    public Class<?> cancelAll() {
        return this.type;
    }

    public valueAt(Class<?> type, String name) {
        super();
        // Both arguments go through KotlinNullChecks before they are stored.
        KotlinNullChecks.checkNotNullParameter(type, "");
        KotlinNullChecks.checkNotNullParameter(name, "");
        this.type = type;
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        // Equality uses only the class, so two instances with the same class and different names
        // are equal. hashCode follows the same rule so the two stay consistent.
        return other instanceof valueAt && KotlinNullChecks.areEqual(this.cancelAll(), ((valueAt)other).cancelAll());
    }

    @Override
    public int hashCode() {
        return this.cancelAll().hashCode();
    }

    @Override
    public String toString() {
        return this.cancelAll().toString() + " (Kotlin reflection is not available)";
    }

}
