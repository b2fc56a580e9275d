package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * Asks the room page to open its bottom panel for the given room.
 */
public class ShowBottomPanelEvent {
    public final LiveModel data;

    public ShowBottomPanelEvent(LiveModel data) {
        this.data = data;
    }
}
