package com.galleza.lovepiggy;

import android.content.Context;
import android.view.View;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendResult;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * The private chat page (IMChattingView) and its presenter (ChatPresenter).
 */
public interface IMChatContract {

    /** The chat page as the presenter drives it. */
    interface IMChatView {
        ArrayList<UiMessageEntity> getMessages();

        void setGiftListModels(ArrayList<GiftModel> models);

        void updateMessage(UiMessage model);

        void onFirstScreenMessages(List<IChatMessage> messages);

        void onNewMessages(List<IChatMessage> messages);

        void onHistoryMessages(List<IChatMessage> messages);

        void onChatMsgNetCallback(IChatMessage message, boolean needLogin, int errCode, String errMsg, long localSeqId);

        void onMessageSent(IChatMessage message, boolean needLogin, long localSeqId);

        void onMessageDeleted(long localSeqId);

        void onMessageResent(IChatMessage message, boolean needLogin, long localSeqId);

        /**
         * The stored row id of a message that was sent again. The page finds its messages by seq,
         * so the id changes nothing it shows.
         */
        default void updateMessageId(Long id) {
        }
    }

    /** The chat page under the name the page itself implements. */
    interface ChatView extends IMChatView {
    }

    /** What the chat page asks of its presenter. */
    interface ChatPresenter {
        void attachView(IMChatView view);

        /** The two sides of the chat: the logged-in user and the peer. */
        void onUsersChanged(UserModel self, UserModel peer);

        void refreshMessages();

        void loadNewMessages();

        void loadHistory();

        void getStateBlackList(int userId, ResultAction<Boolean> onBlack);

        void sendMessage(Context context, IMChatContent content, int type);

        void showResendDialog(Context context, UiMessageEntity message);

        void showImageViewer(Context context, View view, UiMessageEntity current, List<UiMessageEntity> messages);

        /** Records that the message (a voice message) was read. */
        void updateMessage(String messageId, long seqId);

        void deleteMessage(UiMessage message);

        /** Sends the gift reminder once the user has sent two messages in this chat. */
        void sendGiftRemind();

        UiMessageEntity toUiMessage(IChatMessage message, long seqId);

        void addSubscription(Subscription subscription);

        void onDestroy();
    }

    /**
     * The answer of the server to a message sent: the message, the send result (refresh 1 asks
     * the page to load the conversation again), the error code (0 sent, -1 no network, 701 not
     * enough coins) and the error text.
     */
    interface IMChatCallback {
        void onResult(IChatMessage result, IMChatSendResult cargo, int networkStatus, String returnType);
    }

    /**
     * The data side of one chat (ChatManagerImpl): the two users, the stored and server messages,
     * sending, deleting and marking read. Observables run when subscribed.
     */
    interface IMChatManager {
        void setSelfUser(UserModel self);

        void setPeerUser(UserModel peer);

        /** The id of this chat: the peer's user id (0 before a peer is set). */
        int getSelfId();

        /** Marks the chat read on the server and in the store. */
        Observable<ResponseType<BaseModel>> clearUnread(int peerId, int contactType);

        /** The stored messages first, then the newest page from the server, to consumer. */
        Observable<List<IChatMessage>> fetchFirstMessages(int peerId, ResultAction<List<IChatMessage>> consumer);

        /** Messages older than the ones loaded, from the store or the server, to consumer. */
        Observable<List<IChatMessage>> fetchHistory(ResultAction<List<IChatMessage>> consumer);

        /** The version of the newest stored message, 0 when none is stored. */
        long getLastMessageSeq();

        /** Messages newer than versionId from the server, passed through filter, to consumer. */
        Observable<List<IChatMessage>> fetchNewMessages(int peerId, long versionId, ResultAction<List<IChatMessage>> consumer,
                                                        Func1<List<IMChatMessageEntity>, List<IMChatMessageEntity>> filter);

        void saveMessages(List<IChatMessage> messages);

        Observable<IChatMessage> sendMessage(IMChatContent content, int type, int peerId, long seq,
                                             MessageDispatcher.SendListener listener, IMChatCallback callback);

        Observable<IChatMessage> resendMessage(int peerId, long msgId, long seq, MessageDispatcher.SendListener listener,
                                               IMChatCallback callback, MessageDispatcher.Listener removedListener);

        /** Deletes a sent message on the server and in the store. */
        Observable<IChatMessage> deleteMessage(long seqId, String msgId, boolean dynamic, String senderUid, String receiverUid);

        /** Deletes a message (not known to the server, or without its users) from the store. */
        Observable<IChatMessage> deleteMessageBySeq(long seqId, String msgId, boolean dynamic);

        /** Records that the message (a voice message) was read. */
        void updateMessage(int peerId, String msgId, long seqId);

        UiMessageEntity toUiMessage(IChatMessage message, long seqId);
    }

    /** The presenter under the name ChatPresenter implements. */
    interface IMChatPresenter extends ChatPresenter {
    }
}
