package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The seats of the current audio room, kept while the room lives on; the room manager clears it
 * when the room is left.
 */
public final class RoomSeatCache {
    private static final RoomSeatCache INSTANCE = new RoomSeatCache();

    private final List<LinkSeatModel> seats = new ArrayList<>();

    private RoomSeatCache() {
    }

    public static RoomSeatCache getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        seats.clear();
    }
}
