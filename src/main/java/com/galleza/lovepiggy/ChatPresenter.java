/*
 * Presents a one-to-one chat screen by driving a chat manager to load, send, resend, delete and
 * persist messages, and pushes results to a view that it holds only weakly. Loading follows three
 * paths: refreshMessages for the first screen, loadHistory for older pages, and loadNewMessages
 * for messages after the last known seq. First-screen and history batches are also written to the
 * database. Most subscriptions go into a RetryHelper, which onDestroy stops. Send listeners and
 * the new-message filter share a list of pending seq values.
 */
package com.galleza.lovepiggy;

import rx.Subscription;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.common.ui.dialog.IkAlertDialog;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.cyvozo.gift.giftwall.delegate.model.GiftListModel;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageGiftRemindContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageImageContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendResult;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.business.imchat.model.CanChatResultModel;
import com.quavatro.cyvozo.business.imchat.ui.dialogs.IMScanImageDialog;
import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天的主presenter
 */
public class ChatPresenter implements IMChatContract.IMChatPresenter {

    /**
     * Held weakly so the presenter does not keep a closed screen alive; callbacks read it again
     * and skip the view update when it has been cleared.
     */
    private WeakReference<IMChatContract.IMChatView> viewRef;
    /**
     * Collects the subscriptions this presenter starts so onDestroy can stop them together;
     * refreshMessages also clears its pending work while it is running.
     */
    private RetryHelper retryHelper;
    /** The running first-screen load; a reload stops it, so its older batch never shows over the new one. */
    private Subscription firstMessagesLoad;
    /**
     * Holds the permission-check subscription started in sendMessage; onDestroy unregisters it.
     */
    private ChatEventBus eventBus;
    /**
     * Set once sendGiftRemind has seen enough own messages, so the reminder is decided at most
     * once per presenter.
     */
    private Boolean giftRemindSent = false;

    /**
     * Creates the manager, helper, event bus and pending list up front, because send results may
     * call addPending and the new-message filter calls isPending on the list without a null check.
     */
    public ChatPresenter() {
        this.manager = new ChatManagerImpl();
        this.retryHelper = new RetryHelper();
        this.eventBus = new ChatEventBus();
        this.pendingSeqIds = new ArrayList<>();
    }

    /**
     * Replaces both users on the manager and reloads the gift list for the view each time the pair
     * changes.
     */
    @Override
    public void onUsersChanged(UserModel self, UserModel peer) {
        // 给manager设置新的数据
        manager.setSelfUser(self);
        manager.setPeerUser(peer);
        initGiftInfo();
    }

    /**
     * Resolves the blacklist state of the given user: the first element of BlackManager's state
     * pair is cast to Boolean and handed to onBlack, and errors go to the DefaultSubscriber tagged
     * with this method.
     */
    @Override
    public void getStateBlackList(int user_id, final ResultAction<Boolean> onBlack) {
        Subscription onGetResult = BlackManager.getInstance().getBlackState(String.valueOf(user_id))
                .map(new ResultFunc<UserRelation, Boolean>() {
                    @Override
                    public Boolean call(UserRelation blackStateResult) {
                        return (Boolean) BlackManager.getInstance().getStatePair(blackStateResult).first;
                    }
                })
                .doOnNext(onBlack)
                .subscribe(new DefaultSubscriber<>("IMChatMessagePresenter getStateBlackList"));
        retryHelper.add(onGetResult);
    }


    // 初始化礼物信息
    private void initGiftInfo() {
        // Only a non-null list with at least one gift reaches the view, so an empty or failed load
        // leaves the view's gift list as it was. This subscription is not added to retryHelper, so
        // onDestroy does not stop it.
        GiftWallListLoader.getInstance().loadGiftList(new GiftWallListRequest<GiftListModel>("", GiftScenes.getBizType("gift_wall_chat"), ""))
                .filter(new ResultFunc<GiftListModel, Boolean>() {
                    @Override
                    public Boolean call(GiftListModel giftListModel) {
                        return giftListModel != null && giftListModel.gifts != null && giftListModel.gifts.size() > 0;
                    }
                })
                .doOnNext(new ResultAction<GiftListModel>() {
                    @Override
                    public void call(GiftListModel giftListModel) {
                        IMChatContract.IMChatView view = viewRef.get();
                        if (view != null) {
                            view.setGiftListModels(giftListModel.gifts);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber<>("ChatListView initGiftInfo()"));
    }

    /**
     * Until this is called, getView returns null and every callback skips the view.
     */
    @Override
    public void attachView(IMChatContract.IMChatView view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * Restarts the first-screen load. It drops pending retry work, removes and unsubscribes the
     * previous load, and clears unread for the self id. It then starts a fetch whose batch goes to
     * FirstMessagesConsumer and, when not empty, to saveMessagesToDb.
     */
    @Override
    public void refreshMessages() {
        if (retryHelper.isRunning()) {
            retryHelper.clearPending();
        }
        if (firstMessagesLoad != null) {
            retryHelper.remove(firstMessagesLoad);
            firstMessagesLoad.unsubscribe();
        }
        Subscription onClearUnread = manager.clearUnread(manager.getSelfId(), 1).subscribe(new DefaultSubscriber<>("contactUnreadClean error"));
        retryHelper.add(onClearUnread);
        Subscription onGetFirstMessages = manager.fetchFirstMessages(manager.getSelfId(), new FirstMessagesConsumer()).compose(ListTransformers.create())
                .doOnNext(new ResultAction<List<IChatMessage>>() {
                    @Override
                    public void call(List<IChatMessage> list) {
                        Log.e("gao", "getFirstMessages: update net message to db");
                        // An empty batch ends here without touching the database.
                        if (ListUtils.isEmpty(list)) {
                            return;
                        }
                        saveMessagesToDb(list);
                    }
                })
                .subscribe(new DefaultSubscriber<>("getFirstMessages error"));
        retryHelper.add(onGetFirstMessages);
        // Kept so the next refresh can cancel this load before starting its own.
        firstMessagesLoad = onGetFirstMessages;
    }

    /**
     * Keeps only messages of type 1, 2 or 4 that are not flagged deleted and have no positive id
     * yet, then saves them in one batch. Example: a type-2 message with id null is saved with id
     * 0, while one with id 17 is skipped.
     */
    private void saveMessagesToDb(List<IChatMessage> list) {
        List<IChatMessage> data = new ArrayList<>();
        for (IChatMessage message : list) {
            if ((message.getType() == 1
                    || message.getType() == 2
                    || message.getType() == 4)
                    && message.getDelete_flag() != 1 // 消息不是删除的
                    && (message.getId() == null || message.getId() <= 0)) {//第一次持久化
                // Null and negative ids are normalized to 0 so every saved row goes in with the
                // same id value.
                message.setId(0L);
                data.add(message);
            }
        }
        Log.e("gao", "flushToDB: size = " + data.size());
        if (ListUtils.isEmpty(data)) {
            return;
        }
        manager.saveMessages(data);
    }

    /**
     * Fetches only messages after the last known seq; a seq of 0 or below returns at once and
     * loads nothing. HistoryFilter removes own messages whose seq is still pending.
     */
    @Override
    public void loadNewMessages() {
        final long peerSeqId = manager.getLastMessageSeq();
        if (peerSeqId <= 0) {
            return;
        }

        Subscription onGetNewMessages = manager.fetchNewMessages(manager.getSelfId(), peerSeqId,
                new NewMessagesConsumer(), new HistoryFilter())
                .subscribe(new DefaultSubscriber<>("getNewMessages"));
        retryHelper.add(onGetNewMessages);
    }

    /**
     * Pages older messages to HistoryConsumer and saves non-empty batches through
     * saveMessagesToDb, the same way as the first-screen path.
     */
    @Override
    public void loadHistory() {
        Subscription onGetMessageHistory = manager.fetchHistory(new HistoryConsumer())
                .compose(ListTransformers.create())
                .doOnNext(new ResultAction<List<IChatMessage>>() {
                    @Override
                    public void call(List<IChatMessage> list) {
                        Log.e("gao", "getMessageHistory: update net message to db");
                        if (ListUtils.isEmpty(list)) {
                            return;
                        }
                        saveMessagesToDb(list);
                    }
                })
                .subscribe(new DefaultSubscriber<>("getMessageHistory"));
        retryHelper.add(onGetMessageHistory);
    }

    /**
     * The current time in milliseconds becomes the message seq, which ties the send listener and
     * chat callback to this message. Type 6, a missing session user, or level 3 and up sends at
     * once; otherwise ChatPermissionApi decides. Example: a level-2 user sending type 1 waits for
     * the check, but the same user sending type 6 does not.
     */
    @Override
    public void sendMessage(final Context context, IMChatContent contentEntity, final int type) {
        IKLog.d("sendMessage:" + contentEntity.getText_content().content + "," + "type:" + type);
        //判断是否可以发送私聊
        final long seq = System.currentTimeMillis();//发送消息，创建唯一消息id
        UserModel user = UserSession.getInstance().getUser();
        //礼物消息不校验等级
        if (type == 6 || user == null || user.level >= 3) {
            IKLog.d("ChatCheckTag", "(用户等级>3级  || 该消息类型为礼物) 可主动发送私聊", new Object[0]);
            Subscription onSend = manager.sendMessage(contentEntity, type, manager.getSelfId(), seq,
                    new SendResultListener(seq, seq > 0), new ChatCallback(seq))
                    .subscribe(new DefaultSubscriber<>("sendMessage"));
            retryHelper.add(onSend);
        } else {
            //用户等级是否可以聊天
            eventBus.register(ChatPermissionApi.check(manager.getSelfId()).subscribe(
                    result -> {
                        //该结果为API请求出来的结果，回调如下
                        if (null != result.getData() && ((CanChatResultModel) result.getData()).getCan_send()) {
                            //可主动发起聊天
                            IKLog.d("ChatCheckTag", "(除平台有签约的陪陪、厅主外 || 用户等级<3级且为回复消息) 方可回复私聊消息", new Object[0]);
                            // Same send as the direct branch, started only after the server
                            // reports can_send.
                            Subscription onSend = manager.sendMessage(contentEntity, type, manager.getSelfId(), seq,
                                    new SendResultListener(seq, seq > 0), new ChatCallback(seq))
                                    .subscribe(new DefaultSubscriber<>("sendMessage"));
                            retryHelper.add(onSend);
                        } else {
                            //不可主动聊天时，弹窗
                            // 聊天判断等级的弹框
                            IKLog.d("ChatCheckTag", "等级不足3级，不可主动发送私聊", new Object[0]);
                            // A null data payload lands here as well as an explicit refusal;
                            // nothing is sent, and the dialog's positive button opens the
                            // user-level page.
                            new IkAlertDialog.Builder(context).setTitle("用户等级不足")
                                    .setMessage("等级需要达到3级，才能主动发起聊天哟，快去提升你的等级吧~").setPositiveButton("提升等级", (dialog, which) -> {
                                WebKitParam param = new WebKitParam(H5Url.USER_LEVEL.getUrl());
                                param.setFrom("IMChatDialog");
                                InKeWebActivity.openLink(context, param);
                            }).setNegativeButton("取消", null).show();
                        }
                    }
                    , throwable -> {
                        // Request errors are only logged: no message is sent and no dialog is
                        // shown.
                        IKLog.e(throwable.toString());
                    }
            ));
        }
    }


    /**
     * The UI id must parse as a long, or Long.parseLong throws NumberFormatException. The original
     * seq is reused, so the listeners report under the same seq as the first attempt, and
     * MessageIdListener later hands the stored id to the view.
     */
    public void sendMessageAgain(UiMessageEntity uiMsgEntity) {
        final long msgId = Long.parseLong(uiMsgEntity.getMsgUiId());
        final long seq = uiMsgEntity.getMsgUiSeqId();
        Subscription onSendAgain = manager.resendMessage(manager.getSelfId(), msgId, seq,
                new SendResultListener(seq, seq > 0, true),
                new ChatCallback(seq), new MessageIdListener(seq))
                .subscribe(new DefaultSubscriber<>("sendMessageAgain"));
        retryHelper.add(onSendAgain);
    }

    /**
     * Both buttons dismiss the dialog; only confirm calls sendMessageAgain.
     */
    @Override
    public void showResendDialog(Context context, final UiMessageEntity message) {
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
        dialog.initDialogAttrs(context);
        dialog.setContent(ResourceHelper.getString(com.quavatro.cyvozo.R.string.chat_send_message_again));
        dialog.setOnBtnClickListener(new InkeDialogTwoButton.OnButtonClickListener() {
            @Override
            public void onCancel(InkeDialogTwoButton dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(InkeDialogTwoButton dialog) {
                dialog.dismiss();
                sendMessageAgain(message);
            }
        });
        dialog.show();
    }

    /**
     * Opens the image viewer, animating from the tapped view's width, height and window position.
     * A null or empty list opens nothing.
     */
    @Override
    public void showImageViewer(Context context, View v, UiMessageEntity currentMsg, List<UiMessageEntity> msgList) {
        if (msgList == null || msgList.size() == 0) {
            return;
        }
        IMScanImageDialog imageDialog = new IMScanImageDialog(context, msgList, currentMsg);
        int width = v.getWidth();
        int height = v.getHeight();
        int[] slocation = new int[2];
        v.getLocationInWindow(slocation);
        imageDialog.showAnimated(width, height, slocation);
        imageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // If the drawee has no controller once the viewer closes, the thumbnail is
                // reloaded from the viewer's cached file for the image url; nothing changes when
                // there is no cached file.
                if (v instanceof SimpleDraweeView) {
                    SimpleDraweeView image = (SimpleDraweeView) v;
                    if (image.getController() == null) {
                        IMChatMessageImageContent content = CastUtils.cast(currentMsg.getImageContent(), IMChatMessageImageContent.class);
                        if (content != null) {
                            File file = IMScanImageDialog.getCachedFile(content.url);
                            if (file != null) {
                                ((SimpleDraweeView) v).setImageURI(Uri.fromFile(file));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Counts the view's messages sent by the session user. Exactly two sends a type 99 reminder,
     * and two or more marks the reminder as done. Example: counts of 0 or 1 leave the flag false
     * so a later call can try again, while a count of 3 sets the flag without sending.
     */
    @Override
    public void sendGiftRemind() {
        if (getView() == null) {
            return;
        }
        if (giftRemindSent) {// 发送过，就不再发送
            return;
        }
        int count = 0;
        for (UiMessageEntity entity : getView().getMessages()) {
            // The ids are compared as strings, so the numeric session id is turned into a string
            // first.
            if (entity.getMsgUiUser().getId().equals("" + UserSession.getInstance().getUserId())) {
                count++;
            }
        }
        if (count == 2) {
            IMChatContent content = new IMChatContent();
            IMChatMessageGiftRemindContent giftRemind = new IMChatMessageGiftRemindContent();
            giftRemind.content = "送礼提醒";
            content.giftRemind_content = giftRemind;

            long seq = System.currentTimeMillis();
            // No chat callback is passed, so only the send listener reports on this message.
            Subscription onSendGiftRemind = manager.sendMessage(content, 99, manager.getSelfId(), seq, new SendResultListener(seq, seq > 0), null).subscribe(new DefaultSubscriber<>("sendMessage"));
            retryHelper.add(onSendGiftRemind);
        }
        if (count >= 2) {
            giftRemindSent = true;
        }
    }

    /**
     * Returns at once when the UI id is null. The dynamic flag is false only for status 5, and
     * both delete paths receive it. The view drops the row right away, without waiting for the
     * delete to finish.
     */
    @Override
    public void deleteMessage(UiMessage deleteInfo) {
        if (deleteInfo.getMsgUiId() == null) {
            return;
        }
        boolean dynamic = deleteInfo.getMsgUiStatus() != 5;
        Subscription onDelete;
        // With both sender and receiver uids known, the manager deletes using them too; otherwise
        // it deletes by seq and id alone.
        if (deleteInfo.getSenderUid() != null && deleteInfo.getReceiverUid() != null) {
            onDelete = manager.deleteMessage(deleteInfo.getMsgUiSeqId(), deleteInfo.getMsgUiId(), dynamic,
                            deleteInfo.getSenderUid(), deleteInfo.getReceiverUid())
                    .subscribe(new DefaultSubscriber<>("delete Message "));
        } else {
            onDelete = manager.deleteMessageBySeq(deleteInfo.getMsgUiSeqId(), deleteInfo.getMsgUiId(), dynamic)
                    .subscribe(new DefaultSubscriber<>("delete Message "));
        }
        retryHelper.add(onDelete);
        if (getView() != null) {
            getView().onMessageDeleted(deleteInfo.getMsgUiSeqId());
        }
    }

    @Override
    public void updateMessage(String messageId, long seqId) {
        manager.updateMessage(manager.getSelfId(), messageId, seqId);
    }

    /**
     * Stops every tracked subscription, drops retry work, unregisters the permission check and
     * refreshes the dispatcher. Subscriptions never added to retryHelper, such as the gift list
     * load, are not stopped here.
     */
    @Override
    public void onDestroy() {
        retryHelper.unsubscribe();
        retryHelper.clearPending();
        eventBus.unregister();
        MessageDispatcher.getInstance().refresh();
    }

    @Override
    public UiMessageEntity toUiMessage(IChatMessage message, long height) {
        return manager.toUiMessage(message, height);
    }

    /**
     * Lets the view tie its own subscriptions to this presenter, so onDestroy stops them too.
     */
    @Override
    public void addSubscription(Subscription subscription) {
        retryHelper.add(subscription);
    }


    /**
     * Forwards the manager's network outcome to the view, tagged with the send seq. The refresh
     * flag is true only when the result cargo has refresh == 1, and false for a null cargo.
     */
    class ChatCallback implements IMChatContract.IMChatCallback {
        long seq;

        ChatCallback(long seq) {
            this.seq = seq;
        }

        @Override
        public void onResult(IChatMessage result, IMChatSendResult cargo, int networkStatus, String returnType) {
            if (getView() != null) {
                IKLog.d("onChatMsgNetCallback:进来了");
                getView().onChatMsgNetCallback(result, cargo != null && cargo.refresh == 1, networkStatus, returnType, seq);
            }
        }
    }


    /**
     * Reports a send or resend to the view and tracks the seq in the pending list: code 0 adds it,
     * code 1 removes it, and other codes leave it. The pending list is only updated while a view
     * is attached.
     */
    class SendResultListener implements MessageDispatcher.SendListener {
        long seq;
        private boolean refresh;
        private boolean notifyView = false;

        SendResultListener(long seq, boolean refresh) {
            this.seq = seq;
        }

        /**
         * A notifyView of true routes the result to onMessageResent; sendMessageAgain is the only
         * caller that sets it.
         */
        SendResultListener(long seq, boolean refresh, boolean notifyView) {
            this.seq = seq;
            this.notifyView = notifyView;
        }

        @Override
        public void onResult(IChatMessage data, int code) {
            if (getView() != null) {
                if (notifyView) {
                    getView().onMessageResent(data, refresh, seq);
                } else {
                    getView().onMessageSent(data, refresh, seq);
                }
                // 0 时记录为待确认，1 时移除
                if (code == 0) {
                    addPending(seq);
                } else if (code == 1) {
                    removePending(seq);
                }
            }
        }
    }

    /**
     * Used only by resends: when the dispatcher reports the message, it looks up the stored id for
     * this seq and passes it to the view.
     */
    class MessageIdListener implements MessageDispatcher.Listener {
        private long seq;

        MessageIdListener(long seq) {
            this.seq = seq;
        }

        @Override
        public void onMessage(IChatMessage data) {
            // The id lookup for this seq runs on the IO scheduler; the view is updated on the main
            // thread and read again there because it may be gone by then.
            ThreadUtils.fromMessageStore(seq)
                    .observeOn(SchedulerProvider.ioScheduler())
                    .subscribeNext(new ResultAction<Long>() {
                        @Override
                        public void call(Long id) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                IMChatContract.IMChatView view = getView();
                                if (view != null) {
                                    view.updateMessageId(id);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Delivers an older page to the view and skips a null page. An exception thrown by the view is
     * logged and reported to Bugly instead of escaping into the stream.
     */
    class HistoryConsumer implements ResultAction<List<IChatMessage>> {

        @Override
        public void call(List<IChatMessage> imChatMessageEntities) {
            HistoryConsumer.this.onHistory(imChatMessageEntities);
        }

        public void onHistory(List<IChatMessage> messages) {
            if (getView() != null) {
                try {
                    if (messages != null) {
                        getView().onHistoryMessages(messages);
                    }
                } catch (Exception e) {
                    IKLog.e(Log.getStackTraceString(e));
                    CrashReport.postCatchedException(new RuntimeException("imchat:MessageHistory", e));
                }
            }
        }
    }


    /**
     * Same guard as HistoryConsumer for the first screen: a null list or a missing view is
     * skipped, and view errors are reported under imchat:FirstMessages.
     */
    class FirstMessagesConsumer implements ResultAction<List<IChatMessage>> {
        @Override
        public void call(List<IChatMessage> imChatMessageEntities) {
            this.onFirstMessages(imChatMessageEntities);
        }

        public void onFirstMessages(List<IChatMessage> messages) {
            if (getView() != null && messages != null) {
                try {
                    getView().onFirstScreenMessages(messages);
                } catch (Exception e) {
                    IKLog.e(Log.getStackTraceString(e));
                    CrashReport.postCatchedException(new RuntimeException("imchat:FirstMessages", e));
                }
            }
        }
    }

    /**
     * Unlike the other consumers, it passes the list on without a null check, so the view receives
     * whatever the manager delivers.
     */
    class NewMessagesConsumer implements ResultAction<List<IChatMessage>> {

        @Override
        public void call(List<IChatMessage> imChatMessageEntities) {
            onNewMessages(imChatMessageEntities);
        }

        public void onNewMessages(List<IChatMessage> messages) {
            if (getView() != null) {
                try {
                    getView().onNewMessages(messages);
                } catch (Exception e) {
                    IKLog.e(Log.getStackTraceString(e));
                    CrashReport.postCatchedException(new RuntimeException("imchat:NewMessages", e));
                }
            }
        }
    }

    /**
     * Drops messages the self user sent whose seq is still pending and keeps all others. Example:
     * with pending [100], own messages with seq 100 and 200 plus a received one with seq 100 leave
     * the 200 and the received one. An empty result comes back as null, not as an empty list.
     */
    class HistoryFilter implements ResultFunc<List<IMChatMessageEntity>, List<IMChatMessageEntity>> {
        @Override
        public List<IMChatMessageEntity> call(List<IMChatMessageEntity> list) {
            return this.filter(list);
        }

        public List<IMChatMessageEntity> filter(List<IMChatMessageEntity> list) {
            List<IMChatMessageEntity> data = new ArrayList<>();
            for (IMChatMessageEntity message : list) {
                if (!message.getIs_sender()
                        || !isPending(message.getSeq_id())) {
                    data.add(message);
                }
            }
            return data.size() > 0 ? data : null;
        }
    }

    /**
     * Null before attachView or once the view has been collected.
     */
    private IMChatContract.IMChatView getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    /**
     * Seqs of sends reported with code 0 and not yet with code 1. A seq reported twice with 0 is
     * stored twice and needs two removals.
     */
    private List<Long> pendingSeqIds;

    private void addPending(long seq) {
        pendingSeqIds.add(seq);
    }

    /**
     * Removes one occurrence by value; the explicit boxing makes the remove(Object) overload the
     * one that applies, not removal by index.
     */
    private void removePending(long seq) {
        pendingSeqIds.remove(Long.valueOf(seq));
    }

    private boolean isPending(long seq) {
        return pendingSeqIds.contains(seq);
    }


    /**
     * Does all storage, network and conversion work; the presenter wires callbacks and
     * subscriptions around it.
     */
    private IMChatContract.IMChatManager manager;
}
