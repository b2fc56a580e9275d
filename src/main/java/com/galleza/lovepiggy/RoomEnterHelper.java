package com.galleza.lovepiggy;

import java.lang.ref.WeakReference;

/**
 * The room page that entered the current room. Held weakly, so a closed page is not kept; reset
 * forgets the previous room's page before the next one attaches.
 */
public final class RoomEnterHelper {
    private static final RoomEnterHelper INSTANCE = new RoomEnterHelper();

    private WeakReference<Object> roomPage;

    private RoomEnterHelper() {
    }

    public static RoomEnterHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        roomPage = null;
    }

    public synchronized void attach(Object page) {
        roomPage = page == null ? null : new WeakReference<>(page);
    }
}
