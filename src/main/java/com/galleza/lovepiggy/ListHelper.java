package com.galleza.lovepiggy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe list helpers.
 */
public final class ListHelper {

    private ListHelper() {
    }

    /** Adds the items (none for null) to target (nothing for a null target). */
    public static <T> void addAll(Collection<T> target, Collection<? extends T> items) {
        if (target != null && items != null) {
            target.addAll(items);
        }
    }

    /** A new, empty, modifiable list. */
    public static <T> List<T> emptyList() {
        return new ArrayList<>();
    }
}
