package com.galleza.lovepiggy;

import android.content.Context;
import android.view.View;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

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

        UiMessageEntity toUiMessage(IChatMessage message, long seqId);

        void addSubscription(Subscription subscription);

        void onDestroy();
    }

    /** The presenter under the name ChatPresenter implements. */
    interface IMChatPresenter extends ChatPresenter {
    }
}
