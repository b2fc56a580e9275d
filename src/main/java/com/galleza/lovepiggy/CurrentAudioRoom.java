package com.galleza.lovepiggy;

import android.util.SparseArray;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;

import java.util.List;

/**
 * The current audio room as the room screens read it: its id, its kept chat messages and its
 * seats. AudioRoomManager holds all of it.
 */
public final class CurrentAudioRoom {
    private static final CurrentAudioRoom INSTANCE = new CurrentAudioRoom();

    private CurrentAudioRoom() {
    }

    public static CurrentAudioRoom getInstance() {
        return INSTANCE;
    }

    /** The room id, "" outside a room. */
    public String getRoomId() {
        return AudioRoomManager.getInstance().getRoomId();
    }

    /** The room id, as the mic operations send it. */
    public String getMicRoomId() {
        return AudioRoomManager.getInstance().getRoomId();
    }

    /** The show id of the room. */
    public String getShowId() {
        return AudioRoomManager.getInstance().getShowId();
    }

    /** Keeps a chat message of the room. */
    public void addMessage(PublicMessage message) {
        AudioRoomManager.getInstance().addMessage(message);
    }

    /** Whether the message is the user's own chat message (already shown when sent). */
    public boolean isSelfMessage(PublicMessage message) {
        return AudioRoomManager.getInstance().isSelfMessage(message);
    }

    /** The kept chat messages of the room. */
    public List<PublicMessage> getMessages() {
        return AudioRoomManager.getInstance().getMessages();
    }

    /** Drops the kept chat message at index. */
    public void removeMessage(int index) {
        AudioRoomManager.getInstance().removeMessage(index);
    }

    /** The seat (slot) the user uid is on, -1 when not on a seat. */
    public int getSeatOfUser(int uid) {
        SparseArray<AudioLinkInfo> links = AudioRoomManager.getInstance().getAudioLinks();
        if (links != null) {
            for (int i = 0; i < links.size(); i++) {
                AudioLinkInfo info = links.valueAt(i);
                if (info != null && info.u != null && info.u.id == uid) {
                    return info.slt;
                }
            }
        }
        return -1;
    }
}
