package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * The play mode (LiveModel.mode) of the room the user is in: 0 the classic audience room, 1 the
 * guest (wish) room, 2 the friend-making room. Outside a room neither check holds.
 */
public final class LiveRoomUtil {

    private LiveRoomUtil() {
    }

    public static boolean isAudienceMode() {
        LiveModel live = RoomManager.ins().currentLive;
        return live != null && live.mode == 0;
    }

    public static boolean isGuestMode() {
        LiveModel live = RoomManager.ins().currentLive;
        return live != null && live.mode == 1;
    }
}
