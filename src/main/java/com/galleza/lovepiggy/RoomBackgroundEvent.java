/*
 * Carries one RoomBgInfo in a final field set by the constructor, which takes null as given.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

/**
 * The room's background changed.
 */
public class RoomBackgroundEvent {
    public final RoomBgInfo info;

    public RoomBackgroundEvent(RoomBgInfo info) {
        this.info = info;
    }
}
