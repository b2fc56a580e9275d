/*
 * Declares the contracts of a chat feature: a contact list view, a request model, a chat presenter
 * with its view, a repository and a send-result listener. The presenter is bound to its ChatView
 * through attachView and to stream subscriptions through addHandle. Repository and request-model
 * calls return Stream values, most of them wrapping Reply<BaseModel>.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.view.View;

import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendResult;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public interface ChatContract {
    /**
     * Contact list view; update is overloaded for a single int value or one contact, and setData
     * replaces the whole list.
     */
    public interface ContactView {
        void update(int value);

        void update(IChatContact contact);

        void setData(List<IChatContact> list);
    }

    /**
     * Each request returns a Stream of Reply<BaseModel>, so results arrive through the stream
     * rather than as plain return values.
     */
    public interface RequestModel {
        Stream<Reply<BaseModel>> query(int value);

        Stream<Reply<BaseModel>> query(int value, int value1);

        Stream<Reply<BaseModel>> submit(int value, int value1);

        Stream<Reply<BaseModel>> load(int value);
    }

    public interface ChatPresenter {
        void start();

        void refresh();

        void release();

        void clear();

        void onMessage(Context context, UiMessageEntity uiMessageEntity);

        /**
         * The presenter is handed its ChatView here rather than building one.
         */
        void attachView(ChatView view);

        void addHandle(Handle subscription);

        void onMessageAction(Context context, View view, UiMessageEntity uiMessage, List<UiMessageEntity> list);

        /**
         * Same signature as ChatRepository.toUiMessage; the latest remote message tag is passed
         * alongside the chat message.
         */
        UiMessageEntity toUiMessage(IChatMessage iChatMessage, long latelyRemoteMessageTag);

        void onPayload(Payload payload);

        void send(Context context, IMChatContent iMChatContent, int type);

        void bindUsers(UserModel userModel, UserModel userModel2);

        void handle(String text, long id);

        void check(int type, Action<Boolean> callback);

        void reload();
    }

    public interface ChatView {
        ArrayList<UiMessageEntity> getMessages();

        void updateTag(long tag);

        /**
         * Carries both a server-side msgId and a local message tag along with the read flag and
         * chat state.
         */
        void onMessageState(IChatMessage message, boolean isRead, int chatState, String msgId, long loaclMsgTag);

        void onMessage(IChatMessage message, boolean isRead, long tag);

        void onPayload(Payload payload);

        void appendMessages(List<IChatMessage> list);

        void updateMessage(IChatMessage message, boolean isRead, long tag);

        void prependMessages(List<IChatMessage> list);

        void setMessages(List<IChatMessage> list);

        void setGiftListModels(ArrayList<GiftModel> list);
    }

    public interface ChatRepository {
        long getLatestTag();

        UiMessageEntity toUiMessage(IChatMessage iChatMessage, long latelyRemoteMessageTag);

        Stream<Reply<BaseModel>> requestChat(long friendUid, String imToken, boolean noHeart);

        /**
         * Takes both a subscriber Action and a Mapper over the raw IM entity list, and still
         * returns a Stream of the resulting messages.
         */
        Stream<List<IChatMessage>> loadMessages(int loadCount, long targetUid, Action<List<IChatMessage>> subscriber, Mapper<List<IMChatMessageEntity>, List<IMChatMessageEntity>> mapper);

        void setUser(UserModel userModel);

        int getCount();

        void update(int code, String value, long id);

        Stream<Reply<BaseModel>> sendMessage(long friendUid, String imToken, boolean noHeart, String channel, String msg);

        Stream<List<IChatMessage>> loadAll(Action<List<IChatMessage>> subscriber);

        void saveMessages(List<IChatMessage> list);

        Stream<Reply<BaseModel>> request(int type, int value);

        /**
         * Returns a raw Stream and reports through three separate listeners: request, send and
         * history callbacks.
         */
        Stream loadHistory(int type, long targetUid, long messageId, ChatCallbacks.RequestListener requestListener, SendListener sendListener, ChatCallbacks.HistoryListener historyListener);

        void updateUser(UserModel userModel);

        Stream<List<IChatMessage>> loadLatest(int lastCount, Action<List<IChatMessage>> subscriber);

        /**
         * Also returns a raw Stream; lastCount, msgCount and requestId go in, and results come
         * back through a request listener and a SendListener.
         */
        Stream send(IMChatContent iMChatContent, int lastCount, int msgCount, long requestId, ChatCallbacks.RequestListener requestListener, SendListener sendListener);
    }

    /**
     * Callback for a send attempt, delivering the message, the IM send result, an int code and a
     * text.
     */
    public interface SendListener {
        void onSendResult(IChatMessage iChatMessage, IMChatSendResult iMChatSendResult, int code, String text);
    }
}
