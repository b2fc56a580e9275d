package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

/**
 * A room's background changed (roomId, bgInfo); only the page of that room takes it.
 */
public class RoomBgChangedEvent {
    public final String roomId;
    public final RoomBgInfo bgInfo;

    public RoomBgChangedEvent(String roomId, RoomBgInfo bgInfo) {
        this.roomId = roomId;
        this.bgInfo = bgInfo;
    }
}
