package com.galleza.lovepiggy;

import java.util.HashMap;
import java.util.Map;

/**
 * Numbers the gift send sessions of each gift wall: 1, 2, 3, ... per wall key.
 */
public final class SessionIds {

    private static final Map<String, Integer> LAST = new HashMap<>();

    private SessionIds() {
    }

    public static synchronized int nextSessionId(String key) {
        Integer last = LAST.get(key);
        int next = last == null ? 1 : last + 1;
        LAST.put(key, next);
        return next;
    }
}
