package com.galleza.lovepiggy;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of the current room's state; leaving or releasing a room drops them all.
 */
public final class RoomListenerManager {
    private static final RoomListenerManager INSTANCE = new RoomListenerManager();

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private RoomListenerManager() {
    }

    public static RoomListenerManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        listeners.clear();
    }

    /** Told when the room's state changes. */
    public interface Listener {
        void onStateChanged();
    }
}
