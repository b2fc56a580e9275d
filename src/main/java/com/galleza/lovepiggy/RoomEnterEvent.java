package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * Asks the open room page to switch to another room.
 */
public class RoomEnterEvent {
    public final int roomId;
    public final LiveModel liveModel;

    public RoomEnterEvent(int roomId, LiveModel liveModel) {
        this.roomId = roomId;
        this.liveModel = liveModel;
    }
}
