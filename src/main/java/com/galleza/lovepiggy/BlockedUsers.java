/*
 * Keeps one process-wide set of nicknames, which set replaces as a whole and isBlocked checks.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Nicknames whose room entry messages are not shown.
 */
public final class BlockedUsers {
    private static final Set<String> NICKS = Collections.synchronizedSet(new HashSet<String>());

    private BlockedUsers() {
    }

    public static boolean isBlocked(String nick) {
        // A null or empty nickname is never reported as blocked.
        return !TextUtils.isEmpty(nick) && NICKS.contains(nick);
    }

    public static void set(Collection<String> nicks) {
        // Holding the set's own lock across clear and addAll keeps contains from seeing a
        // half-filled set.
        synchronized (NICKS) {
            NICKS.clear();
            if (nicks != null) {
                NICKS.addAll(nicks);
            }
        }
    }
}
