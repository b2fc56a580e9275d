/*
 * Immutable event pairing a room id with its new background info; both fields are set once by the
 * constructor.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

/**
 * The room's background changed (s.live_data).
 */
public class onAttachedToWindow {
    public final String liveId;
    public final RoomBgInfo bgInfo;

    public onAttachedToWindow(String liveId, RoomBgInfo bgInfo) {
        this.liveId = liveId;
        this.bgInfo = bgInfo;
    }
}
