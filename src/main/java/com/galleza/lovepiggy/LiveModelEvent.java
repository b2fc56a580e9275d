package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * A room's live info, posted for whoever listens for the room a screen is bound to.
 */
public class LiveModelEvent {
    public final LiveModel liveModel;

    public LiveModelEvent(LiveModel liveModel) {
        this.liveModel = liveModel;
    }
}
