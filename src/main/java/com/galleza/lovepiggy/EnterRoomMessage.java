package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * A user's entering of a room, as the room's commercial delegate shows it (posted on the event
 * bus).
 */
public class EnterRoomMessage {
    public String liveId;
    public UserModel user;
    /** The line shown for the entry. */
    public String content;

    public EnterRoomMessage(String liveId, UserModel user, String content) {
        this.liveId = liveId;
        this.user = user;
        this.content = content;
    }
}
