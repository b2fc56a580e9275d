package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * Remembers the room that keeps playing in the floating window once its screen is left. The room
 * is set when a room is entered; an empty id means there is no such room.
 */
public class FloatingRoomManager {
    private static final FloatingRoomManager INSTANCE = new FloatingRoomManager();

    private volatile LiveModel liveModel;

    public static FloatingRoomManager getInstance() {
        return INSTANCE;
    }

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    public LiveModel getLiveModel() {
        return liveModel;
    }

    /**
     * Id of the floating room, "" when there is none.
     */
    public String getRoomId() {
        LiveModel model = liveModel;
        return model == null || model.id == null ? "" : model.id;
    }
}
