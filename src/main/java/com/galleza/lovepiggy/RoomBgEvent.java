package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

/**
 * The room's background was changed from the room settings; the room page shows the new one.
 */
public class RoomBgEvent {
    public final RoomBgInfo bgInfo;

    public RoomBgEvent(RoomBgInfo bgInfo) {
        this.bgInfo = bgInfo;
    }
}
