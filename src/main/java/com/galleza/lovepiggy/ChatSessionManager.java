package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * The private chat sessions kept on the device: the peer of the chat now open, and removal of a
 * peer's stored conversation.
 */
public final class ChatSessionManager {

    private static final ChatSessionManager INSTANCE = new ChatSessionManager();

    private volatile UserModel peerUser;

    private ChatSessionManager() {
    }

    public static ChatSessionManager getInstance() {
        return INSTANCE;
    }

    /** The user on the other side of the chat screen now open. */
    public void setPeerUser(UserModel peerUser) {
        this.peerUser = peerUser;
    }

    /** The user on the other side of the chat screen now open, or null. */
    public UserModel getPeerUser() {
        return peerUser;
    }

    /** Deletes the peer's stored messages and its conversation entry. */
    public void deleteSession(int peerId) {
        ChatDbManager.deletePeerMessages(peerId);
        ChatDbManager.deletePeerContact(peerId);
    }
}
