package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.wellara.facade.InKeConnFacade;

/**
 * The private chat sessions kept on the device: the peer of the chat now open, removal of a peer's
 * stored conversation, and the notice of a new private message over the long connection (a
 * message of type "msg"), which the open chat answers by fetching its new messages and the
 * conversation list by syncing with the server (IMChatEvent type 5).
 */
public final class ChatSessionManager {

    private static final ChatSessionManager INSTANCE = new ChatSessionManager();

    private volatile UserModel peerUser;

    private ChatSessionManager() {
    }

    public static ChatSessionManager getInstance() {
        return INSTANCE;
    }

    /** Observes the private message notices of the long connection (at app start). */
    public void observeMessages() {
        InKeConnFacade.getInstance().registerMsgObserver(ConnMessageRegistry.ANY, PushModel.PUSH_TYPE_MESSAGE,
                message -> AppEventBus.getDefault().post(new IMChatEvent(5)));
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
