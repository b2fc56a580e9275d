package com.galleza.lovepiggy;

import android.util.SparseArray;

import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;

/**
 * The mic links of the current audio room by seat, kept while the room lives on; the room
 * manager clears it when the room is left.
 */
public final class RoomLinkCache {
    private static final RoomLinkCache INSTANCE = new RoomLinkCache();

    private final SparseArray<LiveLinkModel> links = new SparseArray<>();

    private RoomLinkCache() {
    }

    public static RoomLinkCache getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        links.clear();
    }
}
