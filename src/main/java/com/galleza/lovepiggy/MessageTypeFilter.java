package com.galleza.lovepiggy;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Room message types ("tp") that are not shown or handled; none unless set (e.g. from a server
 * switch).
 */
public final class MessageTypeFilter {
    private static volatile Set<String> filtered = Collections.emptySet();

    private MessageTypeFilter() {
    }

    public static boolean isFiltered(String type) {
        return type != null && filtered.contains(type);
    }

    public static void setFiltered(Collection<String> types) {
        filtered = types == null ? Collections.<String>emptySet() : new HashSet<>(types);
    }
}
