package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Reports a public chat message sent in a room ("room_chat_send"): the room and its owner.
 */
public final class ChatSendTracker {

    private ChatSendTracker() {
    }

    public static void track(LiveModel room) {
        ChatSend event = new ChatSend();
        if (room != null) {
            event.live_id = room.id;
            event.owner_uid = room.creator == null ? "" : String.valueOf(room.creator.id);
        }
        Trackers.getInstance().sendTrackData(event, "room_chat_send", "click");
    }

    static class ChatSend {
        public String live_id = "";
        public String owner_uid = "";
    }
}
