package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * Asks the room page to open the creator's room settings panel for the given room.
 */
public class CreatorSettingEvent {
    public final LiveModel liveModel;

    public CreatorSettingEvent(LiveModel liveModel) {
        this.liveModel = liveModel;
    }
}
