package com.galleza.lovepiggy;

import java.util.HashMap;
import java.util.Map;

/**
 * What the user home pages keep while one is open; the page drops it when it is destroyed.
 */
public class UserHomeCache {

    private static final UserHomeCache INSTANCE = new UserHomeCache();

    private final Map<String, Object> entries = new HashMap<>();

    private UserHomeCache() {
    }

    public static UserHomeCache getInstance() {
        return INSTANCE;
    }

    /** Drops everything kept for the user home pages. */
    public synchronized void release() {
        entries.clear();
    }
}
