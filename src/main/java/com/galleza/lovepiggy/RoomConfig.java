package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * Settings of the room the user is in.
 */
public final class RoomConfig {

    private static final RoomConfig INSTANCE = new RoomConfig();

    private RoomConfig() {
    }

    public static RoomConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The room's play mode (see LiveRoomUtil), -1 outside a room.
     */
    public int getRoomType() {
        LiveModel live = RoomManager.ins().currentLive;
        return live == null ? -1 : live.mode;
    }
}
