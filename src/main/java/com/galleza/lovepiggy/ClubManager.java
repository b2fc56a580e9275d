package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

/**
 * The current audio room under the name the room message dispatcher uses; the work is
 * {@link AudioRoomManager}'s.
 */
public final class ClubManager {
    private static final ClubManager INSTANCE = new ClubManager();

    private ClubManager() {
    }

    public static ClubManager getInstance() {
        return INSTANCE;
    }

    /** Keeps a chat message of the room (shown again when the room page is rebuilt). */
    public void backupMessage(PublicMessage message) {
        AudioRoomManager.getInstance().addMessage(message);
    }

    public void setRoomBackground(RoomBgInfo info) {
        AudioRoomManager.getInstance().setRoomBg(info);
    }

    /** The seat of user uid, -1 when the user is not on a seat. */
    public int indexOfUser(int uid) {
        return CurrentAudioRoom.getInstance().getSeatOfUser(uid);
    }
}
