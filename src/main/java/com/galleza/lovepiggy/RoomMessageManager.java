package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The screens that show the current room's public messages. A screen adds itself when it enters a
 * room.
 */
public final class RoomMessageManager {
    private static final RoomMessageManager INSTANCE = new RoomMessageManager();

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private RoomMessageManager() {
    }

    public static RoomMessageManager getInstance() {
        return INSTANCE;
    }

    /** Adding the same listener twice keeps one entry. */
    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public interface Listener {
        void onPublicMessage(PublicMessage message);
    }
}
