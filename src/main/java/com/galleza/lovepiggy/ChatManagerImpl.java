/*
 * Keeps one private chat's messages in step between the local store and the server, and turns
 * stored messages into UI entities. Each network request from IMChatNetManager is wrapped in a
 * Chain and handed to the inherited load, sync, send and resend steps, and their results are
 * widened to IChatMessage observables. Sending and resending share sendStep, which uploads pending
 * media, sends the message, sets its status, stores it and then calls the page's callback.
 * selfUser and peerUser are the shared state: setPeerUser should come before any call that reads
 * the peer id or the peer JSON, or those calls use 0 and "".
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.imchat.entity.ChatUser;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageAidEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageResult;
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendResult;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.IChatMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

/**
 * The data side of one private chat: the stored messages of the peer and the server's
 * (App/api/v2/message/...), kept in step by {@link ChatMessageManager}. Messages are sent, sent
 * again, deleted and marked read here; the chat page's presenter drives it.
 */
public class ChatManagerImpl extends ChatMessageManager<ChatMessage, ChatContact> implements IMChatContract.IMChatManager {

    /** contact_type of a private chat (the general chat list). */
    private static final int CONTACT_TYPE = 1;
    /** Message type of a gift; it is sent through the gift request. */
    private static final int TYPE_GIFT = 6;

    /**
     * Supplies the sender nick in sendStep and the own id in toUiMessage; while null, the nick is
     * "" and the id comes from UserSession.
     */
    private UserModel selfUser;
    /**
     * Source of getSelfId and peerJson, so every store lookup keyed by getSelfId follows the last
     * peer set here.
     */
    private UserModel peerUser;

    @Override
    public void setSelfUser(UserModel self) {
        this.selfUser = self;
    }

    @Override
    public void setPeerUser(UserModel peer) {
        this.peerUser = peer;
    }

    @Override
    public int getSelfId() {
        // Returns the id of the peer user, or 0 before one is set; fetchHistory, saveMessages,
        // deleteMessageBySeq and getLastMessageSeq use this value as the peer of the stored
        // messages.
        return peerUser != null ? peerUser.id : 0;
    }

    @Override
    public Observable<ResponseType<BaseModel>> clearUnread(final int peerId, int contactType) {
        // The local unread count is cleared only after the server reports success; a failed answer
        // leaves the store as it was, and request errors are not caught here but reach the
        // subscriber.
        return IMChatNetManager.cleanUnread(peerId, contactType).doOnNext(new ResultAction<ResponseType<BaseModel>>() {
            @Override
            public void call(ResponseType<BaseModel> rsp) {
                if (rsp != null && rsp.isSuccess()) {
                    ChatDbManager.clearUnread(peerId);
                }
            }
        });
    }

    @Override
    public Observable<List<IChatMessage>> fetchFirstMessages(final int peerId, final ResultAction<List<IChatMessage>> consumer) {
        // The stored list passed to the step is not used: the first page always comes from the
        // server's backward request for this peer.
        return asMessages(loadContacts(peerId, new Func<List<ChatMessage>, Chain<List<ChatMessage>>>() {
            @Override
            public Chain<List<ChatMessage>> call(List<ChatMessage> stored) {
                return fromServer(IMChatNetManager.getMessagesBackward(peerId, CONTACT_TYPE), null);
            }
        }, toConsumer(consumer), false));
    }

    @Override
    public Observable<List<IChatMessage>> fetchHistory(final ResultAction<List<IChatMessage>> consumer) {
        // Read once here, so the server request below and the store lookup both use the same peer
        // even if setPeerUser runs meanwhile.
        final int peerId = getSelfId();
        return asMessages(loadMessages(peerId, new Func<SyncResult, Chain<List<ChatMessage>>>() {
            @Override
            public Chain<List<ChatMessage>> call(SyncResult syncResult) {
                // success false: the older messages came from the store, the server is not asked.
                if (syncResult == null || !syncResult.success) {
                    return Chain.just((List<ChatMessage>) null);
                }
                // Pages backward from the last message id and version id that the sync result
                // reports.
                return fromServer(IMChatNetManager.getMessagesBackwardFrom(peerId, syncResult.lastMsgId,
                        syncResult.versionId, CONTACT_TYPE), null);
            }
        }, toConsumer(consumer)));
    }

    @Override
    public long getLastMessageSeq() {
        // The version id of the newest stored message serves as the sequence, and 0 when the peer
        // has no stored messages.
        ChatMessage last = ChatDataHelper.findLastMessage(getSelfId());
        return last != null ? last.getVersion_id() : 0L;
    }

    @Override
    public Observable<List<IChatMessage>> fetchNewMessages(final int peerId, final long versionId,
                                                           ResultAction<List<IChatMessage>> consumer,
                                                           final Func1<List<IMChatMessageEntity>, List<IMChatMessageEntity>> filter) {
        // Filled from the store, so the sync step gets the peer's current conversation entry and
        // newest message; either may be null for a peer with no history.
        SyncParams params = new SyncParams();
        params.peerId = peerId;
        params.user = peerJson();
        params.contact = ChatDataHelper.findContact(peerId);
        params.lastMessage = ChatDataHelper.findLastMessage(peerId);
        return asMessages(syncMessages(params, new Func<List<ChatMessage>, Chain<List<ChatMessage>>>() {
            @Override
            public Chain<List<ChatMessage>> call(List<ChatMessage> shown) {
                // Asks for messages after the caller's versionId; filter can trim the server page
                // or return null, which yields no list.
                return fromServer(IMChatNetManager.getMessagesForward(peerId, versionId, CONTACT_TYPE), filter);
            }
        }, toConsumer(consumer)));
    }

    @Override
    public void saveMessages(List<IChatMessage> messages) {
        final List<ChatMessage> list = new ArrayList<>();
        for (IChatMessage message : messages) {
            // Messages of another IChatMessage type are wrapped in an IMChatMessageEntity, so the
            // store only ever receives ChatMessage objects.
            list.add(message instanceof ChatMessage ? (ChatMessage) message : new IMChatMessageEntity(message));
        }
        // Captured on the calling thread, before the switch to the IO scheduler, so a peer change
        // afterwards does not redirect the save.
        final int peerId = getSelfId();
        // Runs on the IO scheduler and nothing waits for the result; the method returns before the
        // save finishes.
        Chain.just(list).observeOn(SchedulerProvider.ioScheduler()).doOnNext(new Consumer<List<ChatMessage>>() {
            @Override
            public void call(List<ChatMessage> messages) {
                ChatDataHelper.saveMessages(messages, peerId);
            }
        }).subscribe();
    }

    @Override
    public Observable<IChatMessage> sendMessage(IMChatContent content, int type, int peerId, long seq,
                                                MessageDispatcher.SendListener listener,
                                                IMChatContract.IMChatCallback callback) {
        SendParams params = new SendParams();
        params.peerId = peerId;
        params.seqId = seq;
        params.type = type;
        // Content is stored encoded; sendStep decodes it again before the upload and send.
        params.content = ContentCodec.encode(content);
        params.user = peerJson();
        params.contact = ChatDataHelper.findContact(peerId);
        return asMessage(sendMessage(false, params, sendStep(peerId, type, callback), toSendCallback(listener)));
    }

    @Override
    public Observable<IChatMessage> resendMessage(int peerId, long msgId, long seq,
                                                  MessageDispatcher.SendListener listener,
                                                  IMChatContract.IMChatCallback callback,
                                                  final MessageDispatcher.Listener removedListener) {
        ResendParams params = new ResendParams();
        params.peerId = peerId;
        params.msgId = msgId;
        params.seqId = seq;
        // The message keeps its seq id, so the page finds it again by it.
        params.newSeqId = seq;
        params.user = peerJson();
        params.contact = ChatDataHelper.findContact(peerId);
        // The stored type picks the request on resend: a gift goes through the gift request again,
        // and a missing message gives type 0 and so the chat-message path.
        ChatMessage stored = ChatDataHelper.findMessage(peerId, msgId, seq);
        int type = stored != null ? stored.getType() : 0;
        return asMessage(resendMessage(params, sendStep(peerId, type, callback), toSendCallback(listener),
                new ChatManager.RemoveCallback<ChatMessage>() {
                    @Override
                    public void onRemoved(IChatMessage message) {
                        if (removedListener != null) {
                            removedListener.onMessage(message);
                        }
                    }
                }));
    }

    @Override
    public Observable<IChatMessage> deleteMessage(final long seqId, final String msgId, final boolean dynamic,
                                                  String senderUid, String receiverUid) {
        // Blank or non-numeric ids become 0 through toLong. A failed request becomes a null
        // answer, so the local delete in flatMap runs whatever the server says.
        return IMChatNetManager.deleteMessage(toLong(msgId), toLong(senderUid), toLong(receiverUid))
                .onErrorReturn(new Func1<Throwable, ResponseType<BaseModel>>() {
                    @Override
                    public ResponseType<BaseModel> call(Throwable throwable) {
                        return null;
                    }
                })
                .flatMap(new Func1<ResponseType<BaseModel>, Observable<IChatMessage>>() {
                    @Override
                    public Observable<IChatMessage> call(ResponseType<BaseModel> rsp) {
                        return deleteMessageBySeq(seqId, msgId, dynamic);
                    }
                });
    }

    @Override
    public Observable<IChatMessage> deleteMessageBySeq(final long seqId, final String msgId, boolean dynamic) {
        final int peerId = getSelfId();
        return Observable.fromCallable(new Callable<IChatMessage>() {
            @Override
            public IChatMessage call() {
                // Looks the message up first by peer, message id and seq id, then by seq id alone,
                // which also finds a message that has no server id yet; the observable emits null
                // when neither lookup finds one.
                ChatMessage stored = ChatDataHelper.findMessage(peerId, toLong(msgId), seqId);
                if (stored == null) {
                    stored = ChatDbManager.findMessageBySeqId(seqId);
                }
                if (stored != null) {
                    removeMessage(stored);
                }
                return stored;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io());
    }

    @Override
    public void updateMessage(final int peerId, final String msgId, final long seqId) {
        // Sets has_read to 1 on the IO scheduler without waiting; toUiMessage then shows a
        // received voice message as read.
        Chain.just(seqId).observeOn(SchedulerProvider.ioScheduler()).doOnNext(new Consumer<Long>() {
            @Override
            public void call(Long seq) {
                ChatMessage stored = ChatDataHelper.findMessage(peerId, toLong(msgId), seq);
                if (stored != null) {
                    stored.setHas_read(1);
                    ChatDataHelper.updateMessage(stored);
                }
            }
        }).subscribe();
    }

    @Override
    public UiMessageEntity toUiMessage(IChatMessage message, long seqId) {
        if (message == null) {
            return null;
        }
        // Own id comes from selfUser when it is set, otherwise from the session.
        String selfId = selfUser != null ? String.valueOf(selfUser.id) : String.valueOf(UserSession.getInstance().getUserId());
        String peerId = String.valueOf(message.getPeer_id());
        // Sender and receiver swap with is_sender: for a sent message the sender is the own id and
        // the receiver the peer, and the other way round for a received one.
        String senderId = message.getIs_sender() ? selfId : peerId;

        IMChatContent content = IMChatMessageEntity.getContentBean(message);
        // A message whose content does not decode still yields an entity, with empty text and no
        // media part.
        if (content == null) {
            content = new IMChatContent();
        }
        String text = content.text_content != null ? content.text_content.content : "";
        // A message not yet saved has a null id, which becomes 0 here.
        UiMessageEntity entity = new UiMessageEntity(message.getId() != null ? message.getId() : 0L,
                String.valueOf(message.getMsgid()), seqId, new ChatUser(senderId), text,
                content.tips != null ? content.tips : "", content.highlight, new Date(message.getCreate_time()),
                message.getStatus(), message.getMsg_error());
        entity.setSenderUid(senderId);
        entity.setReceiverUid(message.getIs_sender() ? peerId : selfId);

        // Only the first non-null part in this order is set, starting with image, audio and gift;
        // a tip entity is made only when there is no text part and the tips are not empty, so text
        // plus tips gives no UiTip.
        if (content.image_content != null) {
            entity.setImage(new UiMessageEntity.Image(JsonUtils.toJson(content.image_content)));
        } else if (content.audio_content != null) {
            // The user's own voice messages count as read.
            int unRead = !message.getIs_sender() && message.getHas_read() == 0 ? 1 : 0;
            entity.setVoice(new UiMessageEntity.Voice(JsonUtils.toJson(content.audio_content), unRead));
        } else if (content.gift_content != null) {
            entity.setGift(new UiMessageEntity.Gift(JsonUtils.toJson(content.gift_content)));
        } else if (content.giftRemind_content != null) {
            entity.setUiGiftRemind(new UiMessageEntity.GiftRemind(content.giftRemind_content.content));
        } else if (content.card_content != null) {
            entity.setUiCard(new UiMessageEntity.Card(JsonUtils.toJson(content.card_content)));
        } else if (content.business_card_content != null) {
            entity.setUiBusinessCard(new UiMessageEntity.BusinessCard(JsonUtils.toJson(content.business_card_content), content.tips));
        } else if (content.invite_content != null) {
            entity.setRelationship(new UiMessageEntity.Relationship(content.invite_content.invite_id,
                    content.invite_content.invite_status, content.invite_content.content, content.invite_content.inviteType));
        } else if (content.text_content == null && !TextUtils.isEmpty(content.tips)) {
            entity.setUiTip(new UiMessageEntity.UiTip(content.tips, seqId));
        }
        return entity;
    }

    /**
     * Sends the stored message to the server: a gift through the gift request, anything else as a
     * chat message. The answer sets the message's status (0 sent, 5 failed with the server's
     * error text), which is stored, and goes to callback on the main thread.
     */
    private Func<ChatMessage, Chain<ChatMessage>> sendStep(final int peerId, final int type,
                                                          final IMChatContract.IMChatCallback callback) {
        return new Func<ChatMessage, Chain<ChatMessage>>() {
            @Override
            public Chain<ChatMessage> call(final ChatMessage message) {
                IMChatContent body = ContentCodec.decode(message.getContent(), IMChatContent.class);
                Observable<ResponseParser<?>> request;
                // Gifts skip the media upload and go out as the decoded body with no nick.
                if (type == TYPE_GIFT) {
                    request = IMChatNetManager.sendGift(body, peerId, null).cast(ResponseParser.class)
                            .map(ChatManagerImpl::asParser);
                } else {
                    final String nick = selfUser != null ? selfUser.nick : "";
                    request = uploadMedia(body).flatMap(new Func1<IMChatContent, Observable<ResponseParser<?>>>() {
                        @Override
                        public Observable<ResponseParser<?>> call(IMChatContent uploaded) {
                            // The stored content is replaced by the uploaded one, which now holds
                            // the url, so a resend finds the url set and does not upload again.
                            message.setContent(ContentCodec.encode(uploaded));
                            return IMChatNetManager.sendMessage(JsonUtils.toJson(uploaded), nick, type, peerId, message.getSeq_id())
                                    .cast(ResponseParser.class).map(ChatManagerImpl::asParser);
                        }
                    });
                }
                // Upload and request errors become a null answer, which below marks the message
                // failed with code -1 and an empty error.
                Observable<ChatMessage> sent = request.onErrorReturn(new Func1<Throwable, ResponseParser<?>>() {
                    @Override
                    public ResponseParser<?> call(Throwable throwable) {
                        return null;
                    }
                }).observeOn(SchedulerProvider.mainThread()).map(new Func1<ResponseParser<?>, ChatMessage>() {
                    @Override
                    public ChatMessage call(ResponseParser<?> rsp) {
                        int code = rsp != null ? rsp.getErrorCode() : -1;
                        String error = rsp != null ? rsp.getErrorMsg() : "";
                        if (rsp != null && rsp.isSuccess()) {
                            message.setStatus(0);
                        } else {
                            message.setStatus(5);
                            message.setMsg_error(error);
                        }
                        // Stored before the callback, whose page reloads the store at once.
                        ChatDataHelper.updateMessage(message);
                        // The send result reaches the callback only when the answer carries an
                        // IMChatSendResult; otherwise it gets null.
                        IMChatSendResult result = rsp != null && rsp.getResult() instanceof IMChatSendResult
                                ? (IMChatSendResult) rsp.getResult() : null;
                        if (callback != null) {
                            callback.onResult(message, result, code, error);
                        }
                        return message;
                    }
                });
                // Wrapped as a Chain so the inherited send and resend steps can run it.
                return new Chain<>(sent);
            }
        };
    }

    /**
     * Uploads a local voice (Upload/upload/voice) or image (Upload/upload/image) that has no url
     * yet, and puts the url the server gives back into the content; anything else passes as is.
     */
    private static Observable<IMChatContent> uploadMedia(final IMChatContent body) {
        // Uploads only when the local file is set and no url exists yet; audio is checked first,
        // so a body holding both parts uploads only its voice.
        if (body != null && body.audio_content != null && TextUtils.isEmpty(body.audio_content.url)
                && !TextUtils.isEmpty(body.audio_content.localurl)) {
            return UploadHelper.getInstance().uploadVoice(new RequestHolder(body.audio_content.localurl))
                    .map(new Func1<UploadResult, IMChatContent>() {
                        @Override
                        public IMChatContent call(UploadResult result) {
                            // Writes the url into the same body object and returns it, and
                            // sendStep then encodes it back into the stored message.
                            body.audio_content.url = UploadHelper.getInstance().extractUrl(result);
                            return body;
                        }
                    });
        }
        if (body != null && body.image_content != null && TextUtils.isEmpty(body.image_content.url)
                && !TextUtils.isEmpty(body.image_content.localUrl)) {
            return UploadHelper.getInstance().uploadImage(new ImageUploadRequest(body.image_content.localUrl))
                    .map(new Func1<UploadResult, IMChatContent>() {
                        @Override
                        public IMChatContent call(UploadResult result) {
                            body.image_content.url = UploadHelper.getInstance().extractUrl(result);
                            return body;
                        }
                    });
        }
        // A body with nothing to upload, or a null body, is emitted unchanged.
        return Observable.just(body);
    }

    /**
     * Identity that gives the raw ResponseParser from cast the wildcard type the request
     * observable expects.
     */
    private static ResponseParser<?> asParser(ResponseParser rsp) {
        return rsp;
    }

    /** The server's page of messages (null when the request failed), passed through filter. */
    private static Chain<List<ChatMessage>> fromServer(Observable<ResponseType<IMChatMessageResult>> request,
                                                       final Func1<List<IMChatMessageEntity>, List<IMChatMessageEntity>> filter) {
        // Request errors, unsuccessful answers and answers without a message list all end as a
        // null list, which callers take as "nothing from the server".
        return new Chain<>(request.onErrorReturn(new Func1<Throwable, ResponseType<IMChatMessageResult>>() {
            @Override
            public ResponseType<IMChatMessageResult> call(Throwable throwable) {
                return null;
            }
        }).map(new Func1<ResponseType<IMChatMessageResult>, List<ChatMessage>>() {
            @Override
            public List<ChatMessage> call(ResponseType<IMChatMessageResult> rsp) {
                if (rsp == null || !rsp.isSuccess() || rsp.getResult() == null || rsp.getResult().messages == null) {
                    return null;
                }
                List<IMChatMessageEntity> messages = new ArrayList<>();
                for (IMChatMessageAidEntity aid : rsp.getResult().messages) {
                    // Each server entry is turned into an IMChatMessageEntity before the filter
                    // sees the list.
                    messages.add(new IMChatMessageEntity(aid));
                }
                if (filter != null) {
                    messages = filter.call(messages);
                }
                // A null result from the filter also gives null rather than an empty list.
                return messages != null ? new ArrayList<ChatMessage>(messages) : null;
            }
        }));
    }

    private static Consumer<List<ChatMessage>> toConsumer(final ResultAction<List<IChatMessage>> consumer) {
        // Copies the list into an IChatMessage list for the caller; null stays null, and a null
        // consumer means the result is dropped.
        return new Consumer<List<ChatMessage>>() {
            @Override
            public void call(List<ChatMessage> messages) {
                if (consumer != null) {
                    consumer.call(messages != null ? new ArrayList<IChatMessage>(messages) : null);
                }
            }
        };
    }

    private static ChatManager.SendCallback<ChatMessage> toSendCallback(final MessageDispatcher.SendListener listener) {
        // Forwards every status change of a sending message to the page's listener, when one was
        // given.
        return new ChatManager.SendCallback<ChatMessage>() {
            @Override
            public void onStatusChanged(ChatMessage message, int status) {
                if (listener != null) {
                    listener.onResult(message, status);
                }
            }
        };
    }

    private static Observable<List<IChatMessage>> asMessages(Chain<List<ChatMessage>> chain) {
        // Only widens the element type; a null list passes through as null.
        return chain.toObservable().map(new Func1<List<ChatMessage>, List<IChatMessage>>() {
            @Override
            public List<IChatMessage> call(List<ChatMessage> messages) {
                return messages != null ? new ArrayList<IChatMessage>(messages) : null;
            }
        });
    }

    private static Observable<IChatMessage> asMessage(Chain<ChatMessage> chain) {
        // Only widens the emitted type to IChatMessage.
        return chain.toObservable().map(new Func1<ChatMessage, IChatMessage>() {
            @Override
            public IChatMessage call(ChatMessage message) {
                return message;
            }
        });
    }

    /** The peer as the conversation entry keeps it (JSON), "" before a peer is set. */
    private String peerJson() {
        // Serializes the whole peer user with JsonUtils.
        return peerUser != null ? JsonUtils.toJson(peerUser) : "";
    }

    private static long toLong(String value) {
        // Blank or unparsable values give 0: "42" gives 42, while "" and "12a" both give 0.
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
