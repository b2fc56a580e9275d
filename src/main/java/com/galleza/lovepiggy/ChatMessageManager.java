/*
 * Keeps one conversation's messages in memory, in a list guarded by a fair lock, beside a second
 * list of pending messages, and builds reactive Chain pipelines that move between the io scheduler
 * and the main-thread scheduler. Loading works in the same order each time: read from the
 * ChatDataHelper store, hand the cached result to the callback, run a caller-supplied constraints
 * function for server data, dedupe or merge into messageList, report again, then persist and pass
 * the messages to MessageTracker. Sending builds a local message, saves it and its contact, runs
 * constraints, then sets status and pending state from what comes back. Contact lists are merged
 * from cache and server in repeated rounds until the server returns nothing. loadContacts empties
 * both message lists when called, so it resets the state that loadMessages, syncMessages and
 * sendMessage then read.
 */
package com.galleza.lovepiggy;

import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.ContactSorter;
import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatdata.entity.MessageSorter;
import com.ralmevia.chatdata.entity.VersionIdSorter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * use to control message loading, caches and so on ..
 * <p>
 * 1.load 3 types of messages: history | unread | pending
 * 2.save messages to cache
 * 3.messages checking, order and dedupe.
 */
public class ChatMessageManager<MESSAGE extends IChatMessage, CONTACT extends IChatContact> {

    /**
     * Raw-typed singleton made lazily by getInstance; volatile so the double-checked creation
     * hands other threads a fully built object.
     */
    private static volatile ChatMessageManager sInstance;

    /**
     * Every pipeline stage reports caught exceptions here and then rethrows them, so a replacement
     * handler only changes how errors are logged, not whether the chain errors out.
     */
    public static ErrorHandler sErrorHandler = new ErrorHandler() {
        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    /**
     * Set to 0 by loadContactList and incremented each time a contact sync round yields no
     * contacts.
     */
    private volatile int updateCount;

    //save contacts through saveContactFirst instead of saveContact
    private boolean cacheFirst = true;
    /**
     * Builds the last_msg preview text written onto contacts by removeMessage, sendMessage and
     * buildContact.
     */
    private PreviewBuilder messagePreview = new DefaultPreviewBuilder();

    /**
     * Fair reentrant lock over compound changes to messageList; reentrancy is needed because
     * loadMessages holds it while calling addMessages, which locks again.
     */
    private ReentrantLock lock = new ReentrantLock(true);

    //sort message
    private MessageSorter messageSorter = new MessageSorter();
    /**
     * Used only in loadMessages, to find which in-memory message the version sorter puts first.
     */
    private VersionIdSorter versionSorter = new VersionIdSorter();
    /**
     * Drives the repeat loop in loadContactList: set true when the load starts and false once a
     * sync round returns null or an empty list.
     */
    private volatile boolean loading = false;
    /**
     * Shared by sortContacts, buildContactChain and mergeContactLists, so cached, merged and
     * displayed contact lists all use one order.
     */
    private ContactSorter contactSorter = new ContactSorter();

    //messages that are pending or failed to send
    private volatile List<MESSAGE> pendingMessages = Collections.synchronizedList(new ArrayList<MESSAGE>());
    //message list from caches & server
    private volatile List<MESSAGE> messageList = Collections.synchronizedList(new ArrayList<MESSAGE>());

    /**
     * Callback for exceptions raised inside the pipelines of this class.
     */
    public interface ErrorHandler {
        void onError(Throwable throwable);
    }

    /**
     * Static, so the new handler applies to every instance and every pipeline built afterwards.
     */
    public static void setErrorHandler(ErrorHandler errorHandler) {
        sErrorHandler = errorHandler;
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside stops two threads from both creating one.
     */
    protected static ChatMessageManager getInstance() {
        if (sInstance == null) {
            synchronized (ChatMessageManager.class) {
                if (sInstance == null) {
                    sInstance = new ChatMessageManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Empties both in-memory lists at once; takes no lock and leaves the store untouched.
     */
    public void clearAll() {
        pendingMessages.clear();
        messageList.clear();
    }

    /**
     * Subscribed at once and run on io: the store's delete-messages and delete-contact calls and
     * the tracker clear for this peer. Errors are printed here and do not go to sErrorHandler.
     */
    public void clearCaches(final int peerId) {
        Chain.just(peerId).observeOn(Schedulers.io()).doOnNext(new Consumer<Integer>() {
            @Override
            public void call(Integer integer) {

                ChatDataHelper.deleteMessages(integer);
                ChatDataHelper.deleteContact(integer);
                MessageTracker.getInstance().clear(integer);
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }).subscribe();
    }

    /**
     * Same effect as clearAll, with null checks on the two list fields.
     */
    public void clear() {
        if (pendingMessages != null) {
            pendingMessages.clear();
        }

        if (messageList != null) {
            messageList.clear();
        }
    }

    /**
     * Replaces the whole of messageList with the given messages and re-sorts it; null leaves the
     * list untouched, while an empty list empties it. loadContacts installs cached, server or
     * merged pages through it.
     */
    private void removeMessages(List<MESSAGE> messages) {
        if (messages == null) {
            return;
        }

        // Locking makes the clear, add and sort one step for other lock holders, which never see
        // the list half filled.
        lock.lock();

        messageList.clear();

        messageList.addAll(messages);

        sortMessages(messageList);

        lock.unlock();

    }

    /**
     * Appends with no dedupe, so callers must strip duplicates first, as loadMessages does with
     * removeDuplicates; the list is re-sorted after each append.
     */
    private void addMessages(List<MESSAGE> messages) {
        if (messages == null) {
            return;
        }

        lock.lock();

        messageList.addAll(messages);

        sortMessages(messageList);

        lock.unlock();
    }

    /**
     * Single-message form of addMessages, used when a send succeeds; null is ignored.
     */
    private void addMessage(MESSAGE message) {
        if (message == null) {
            return;
        }

        lock.lock();
        messageList.add(message);
        sortMessages(messageList);
        lock.unlock();
    }

    /**
     * update message status whilst user were sending a message.
     *
     * @param peerId
     * @param messages
     */
    public Chain<List<MESSAGE>> updateMessages(final int peerId, @NonNull List<MESSAGE> messages) {

        // Copies the list so that changes the caller makes after this call do not alter what the
        // io stage writes.
        List<MESSAGE> updateMessages = new ArrayList<>(messages);
        // The store update runs on io as a side effect; the same list is then emitted unchanged on
        // the main thread.
        return Chain.just(updateMessages).observeOn(Schedulers.io()).doOnNext(new Consumer<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> messages) {
                ChatDataHelper.updateMessages(peerId, (List) messages);
            }
        }).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Looks up the stored message by peer, msgid and seq id; the empty string only seeds the
     * chain, and there is no scheduler switch, so the lookup runs wherever the chain is
     * subscribed.
     */
    public Chain<ChatMessage> createChatMessage(final int peerId, final long msgId, final long seqId) {
        return Chain.just("").map(new Func<String, ChatMessage>() {
            @Override
            public ChatMessage call(String s) {
                return ChatDataHelper.findMessage(peerId, msgId, seqId);
            }
        });
    }

    /**
     * Finds the stored copy matching the given message and, when there is one, hands it to
     * removeMessage; nothing is written when no stored copy exists.
     */
    public void saveMessage(ChatMessage message) {
        ChatMessage saved = ChatDataHelper.findMessage(message);

        if (saved != null) {
            removeMessage(saved);
        }
    }

    /**
     * delete a message and it's parent
     *
     * @param message
     */
    public void removeMessage(IChatMessage message) {
        // Subscribed immediately on io; the caller gets no result and errors are only printed.
        Chain.just(message).observeOn(Schedulers.io()).doOnNext(new Consumer<IChatMessage>() {
            @Override
            public void call(IChatMessage message) {

                //1.delete message
                ChatMessage updateMessage = new ChatMessage();
                // A key-only ChatMessage carrying id, peer, msgid and seq id is enough to identify
                // the row for deleteMessage.
                updateMessage.setId(message.getId());
                updateMessage.setPeer_id(message.getPeer_id());
                updateMessage.setMsgid(message.getMsgid());
                updateMessage.setSeq_id(message.getSeq_id());
                ChatDataHelper.deleteMessage(updateMessage);

                //2.update contact
                ChatContact contact = ChatDataHelper.findContact(message.getPeer_id());
                // The preview is rebuilt from whatever findLastMessage returns once the delete is
                // done, so the contact shows the new last message.
                if (contact != null) {

                    //using message to update contact preview
                    ChatMessage lastMessage = ChatDataHelper.findLastMessage(message.getPeer_id());
                    if (lastMessage != null) {

                        String preview = messagePreview.buildPreview(lastMessage);
                        contact.setLast_msgid(lastMessage.getMsgid());
                        contact.setLast_msg(preview);

                    } else {
                        // With no message left for the peer the preview becomes empty and
                        // last_msgid becomes 0.
                        contact.setLast_msg("");
                        contact.setLast_msgid(0L);
                    }

                    // cacheFirst picks saveContactFirst over saveContact; the same choice is made
                    // wherever a contact is saved in this class.
                    if (cacheFirst) {
                        ChatDataHelper.saveContactFirst(contact);
                    } else {
                        ChatDataHelper.saveContact(contact);
                    }
                }
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }).subscribe();
    }

    /**
     * Loads an older page: from the store when the tracker knows the oldest in-memory message,
     * otherwise through constraints, which receives a SyncResult and returns the server page. The
     * callback may run twice, once for a cached page and once for the deduped server page.
     */
    @NonNull
    protected Chain<List<MESSAGE>> loadMessages(final int peerId, @NonNull final Func<SyncResult, Chain<List<MESSAGE>>> constraints,
                                                final Consumer<List<MESSAGE>> callback) {
        // One-element array so the io stage can pass the oldest in-memory message on to the final
        // tracking stage; it stays null when the page came from cache or messageList was empty.
        final IChatMessage[] lastMessage = new IChatMessage[1];
        return Chain.just(peerId).observeOn(Schedulers.io()).map(new Func<Integer, SyncResult>() {
            @Override
            public SyncResult call(Integer integer) {

                SyncResult result;

                try {

                    lock.lock();

                    // When messageList is empty, a SyncResult with lastMsgId and versionId 0 goes
                    // out instead, telling constraints to let the server choose where to start.
                    if (!messageList.isEmpty()) {
                        // Sorting twice is needed: the version order gives the element kept as
                        // latest, then the message order gives first and leaves messageList in
                        // messageSorter order for the other methods.
                        sortByVersion(messageList);
                        MESSAGE latest = messageList.get(0);

                        sortMessages(messageList);
                        MESSAGE first = messageList.get(0);

                        //the tracker knows this message: try older messages from cache first
                        if (MessageTracker.getInstance().findMatch(peerId, first.getMsgid()) != null) {

                            List<MESSAGE> cached = (List<MESSAGE>) (List) ChatDataHelper.loadMessagesBefore(10, peerId, first.getMsgid());
                            sortMessages(cached);

                            if (cached != null && !cached.isEmpty()) {

                                // The cached page joins messageList here while the lock is still
                                // held (addMessages relocks reentrantly); the return that follows
                                // still runs the finally block that unlocks.
                                addMessages(cached);

                                sortMessages(cached);

                                // A SyncResult with success false and the cached page: the
                                // callback shows the page, and constraints gets the false flag to
                                // decide whether to fetch anything.
                                return buildSyncResult(false, first, cached);
                            }
                        }

                        // Kept so the tracking stage can record the boundary message along with
                        // the new server page.
                        lastMessage[0] = first;

                        //load old history from server
                        result = buildSyncResult(true, first, null, latest);

                    } else {

                        //let server tell us where to begin load ...
                        result = buildSyncResult(true, null, null);

                    }

                } catch (Exception e) {
                    // Reported and rethrown, so the chain ends with an error; the finally block
                    // still releases the lock.
                    sErrorHandler.onError(e);
                    throw e;
                } finally {
                    lock.unlock();
                }

                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<SyncResult>() {
            @Override
            public void call(SyncResult syncResult) {

                //cached messages
                if (syncResult != null) {
                    try {
                        // Only cached pages reach the callback at this point; server-bound results
                        // carry null messages and skip it.
                        if (callback != null && syncResult.messages != null) {
                            callback.call((List<MESSAGE>) (List) syncResult.messages);
                        }
                    } catch (Exception e) {
                        sErrorHandler.onError(e);
                        throw e;
                    }
                }

            }
        }).flatMap(constraints).observeOn(Schedulers.io())
                .map(new Func<List<MESSAGE>, List<MESSAGE>>() {
                    @Override
                    public List<MESSAGE> call(List<MESSAGE> messages) {

                        // Stays null when the server page is null or empty, which makes both later
                        // stages skip their work.
                        List<MESSAGE> update = null;

                        try {

                            lock.lock();

                            //1.messages checking
                            if (messages != null && !messages.isEmpty()) {

                                //remove duplicates
                                update = removeDuplicates(messageList, messages);

                                //update messageList
                                addMessages(update);

                                //sort again
                                sortMessages(update);
                            }

                        } catch (Exception e) {
                            sErrorHandler.onError(e);
                            throw e;
                        } finally {
                            lock.unlock();
                        }

                        return update;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> messages) {

                try {

                    //update UI
                    if (messages != null && callback != null) {
                        // The second callback gets only the new messages, not the whole
                        // messageList.
                        callback.call(messages);
                    }

                } catch (Exception e) {
                    sErrorHandler.onError(e);
                    throw e;
                }
            }
        }).observeOn(Schedulers.io()).doOnNext(new Consumer<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> update) {

                try {

                    // Saves the new page and tracks it together with the previous oldest message,
                    // so the tracker sees the join between the old and new pages.
                    if (update != null && !update.isEmpty()) {

                        //save History
                        ChatDataHelper.saveMessages((List) update, peerId);

                        ArrayList<IChatMessage> unread = new ArrayList<>();

                        unread.addAll(update);
                        if (lastMessage[0] != null) {
                            unread.add(lastMessage[0]);
                        }

                        MessageTracker.getInstance().track(peerId, unread);

                    }

                } catch (Exception e) {
                    sErrorHandler.onError(e);
                    throw e;
                }

            }
        });
    }

    /**
     * Adds latestVersionId, taken from the version-sorted head, to the result; 0 when there is no
     * such message.
     */
    private SyncResult buildSyncResult(boolean req, @Nullable MESSAGE oldest, List<MESSAGE> messages, @Nullable MESSAGE latest) {
        SyncResult syncResult = buildSyncResult(req, oldest, messages);
        syncResult.latestVersionId = latest != null ? latest.getVersion_id() : 0L;
        return syncResult;
    }

    @NonNull
    private SyncResult buildSyncResult(boolean req, @Nullable MESSAGE message, List<MESSAGE> cached) {
        SyncResult syncResult = new SyncResult();
        syncResult.success = req;
        syncResult.lastMsgId = message != null ? message.getMsgid() : 0L;
        syncResult.messages = (List<ChatMessage>) (List) cached;
        syncResult.versionId = message != null ? message.getVersion_id() : 0L;
        return syncResult;
    }

    /**
     * used to load old messages
     *
     * @param constraints make the process faster or slower
     * @param callback    callback with result from memory & cache
     */
    protected Chain<List<MESSAGE>> syncMessages(@NonNull final SyncParams params,
                                                @NonNull final Func<List<MESSAGE>, Chain<List<MESSAGE>>> constraints,
                                                final Consumer<List<MESSAGE>> callback) {

        // constraints receives the live messageList itself, not a copy, and must return the
        // messages fetched for params.
        return Chain.just(messageList).flatMap(constraints).observeOn(Schedulers.io()).map(new Func<List<MESSAGE>, List<MESSAGE>>() {
            @Override
            public List<MESSAGE> call(List<MESSAGE> messages) {

                try {
                    lock.lock();

                    //remove duplicates
                    removeDuplicates(messageList, messages);

                    //sort message
                    sortMessages(messages);

                } catch (Exception e) {
                    sErrorHandler.onError(e);
                    throw e;
                } finally {
                    lock.unlock();
                }

                return messages;
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> messages) {
                try {

                    //update UI
                    if (callback != null) {
                        // Unlike loadMessages, the callback is called even when the fetched list
                        // is null or empty.
                        callback.call(messages);
                    }

                } catch (Exception e) {
                    sErrorHandler.onError(e);
                    throw e;
                }
            }
        }).observeOn(Schedulers.io()).doOnNext(new Consumer<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> synced) {

                try {

                    if (synced != null && !synced.isEmpty()) {

                        //update messageList
                        addMessages(synced);

                        //处理消息版本
                        MESSAGE message = synced.get(synced.size() - 1);
                        // The contact gets the msgid of the last element of synced as it was
                        // sorted in the map stage, and the version and sort key of the latest
                        // stored contact, not values from the synced messages.
                        long latestVersionId = getLatestVersionId();
                        long latestSortKey = getLatestSortKey();

                        //update Contact version & last MsgId
                        CONTACT contact = buildContact(message.getMsgid(),
                                params.peerId, params.user, params.contact, message, latestVersionId, latestSortKey);

                        // The contact is written before the messages, and both before tracking.
                        if (cacheFirst) {
                            ChatDataHelper.saveContactFirst((ChatContact) contact);
                        } else {
                            ChatDataHelper.saveContact((ChatContact) contact);
                        }

                        ChatDataHelper.saveMessages((List) synced, params.peerId);

                        // Tracks the synced messages plus params.lastMessage, when given, so the
                        // tracker also sees the message the sync was anchored on.
                        List<IChatMessage> pending = new ArrayList<>();
                        pending.addAll(synced);

                        if (params.lastMessage != null) {
                            pending.add(params.lastMessage);
                        }

                        MessageTracker.getInstance().track(params.peerId, pending);

                    }

                } catch (Exception e) {
                    sErrorHandler.onError(e);
                    throw e;
                }

            }
        });

    }

    /**
     * removes from {@code messages} every message that matches one of {@code cached}.
     */
    protected List<MESSAGE> removeDuplicates(List<MESSAGE> cached, List<MESSAGE> messages) {
        // For each cached entry, the first matching element of messages is removed, using
        // findMatch's rules on the messages side. Example: cached [msgid 5, seq 0] and messages
        // [msgid 5 seq 0, msgid 6] leave [msgid 6]. Null or empty messages give null; iterating a
        // copy avoids concurrent modification if both arguments are the same list.
        if (messages != null && !messages.isEmpty()) {
            if (cached != null && !cached.isEmpty()) {
                Iterator<MESSAGE> iterator = new ArrayList<>(cached).iterator();
                while (iterator.hasNext()) {
                    MatchResult<MESSAGE> result = findMatch(messages, iterator.next());
                    if (result.found) {
                        messages.remove(result.message);
                    }
                }
            }
            return messages;
        }
        return null;
    }

    /**
     * deletes the stored copy of a message and sends its content again.
     */
    protected Chain<MESSAGE> resendMessage(final ResendParams params,
                                           @NonNull final Func<MESSAGE, Chain<MESSAGE>> constraints,
                                           final ChatManager.SendCallback<MESSAGE> callback,
                                           final ChatManager.RemoveCallback<MESSAGE> removeCallback) {
        // With null params the caller gets an empty chain and neither callback fires.
        if (params == null) {
            return Chain.empty();
        }

        return Chain.just("").observeOn(Schedulers.io()).map(new Func<String, MESSAGE>() {
            @Override
            public MESSAGE call(String s) {
                // Pending messages are searched first and the store after, both with the same
                // peer, msgid and seq id key.
                MESSAGE message = findPendingMessage(params.peerId, params.msgId, params.seqId);
                if (message == null) {
                    message = (MESSAGE) ChatDataHelper.findMessage(params.peerId, params.msgId, params.seqId);
                }
                return message;
            }
        }).flatMap(new Func<MESSAGE, Chain<MESSAGE>>() {
            @Override
            public Chain<MESSAGE> call(MESSAGE message) {
                if (message != null) {
                    // The resend keeps content and type from the found message but takes newSeqId
                    // as its seq id, so it is a new message rather than an update of the old row.
                    SendParams sendParams = new SendParams();
                    sendParams.contact = params.contact;
                    sendParams.user = params.user;
                    sendParams.peerId = params.peerId;
                    sendParams.seqId = params.newSeqId;
                    sendParams.content = message.getContent();
                    sendParams.type = message.getType();

                    // The old copy is deleted and reported through removeCallback before
                    // sendMessage starts, so the UI can drop it before the resend shows up.
                    ChatMessage removed = new ChatMessage();
                    removed.setId(message.getId());
                    removed.setPeer_id(message.getPeer_id());
                    removed.setMsgid(message.getMsgid());
                    removed.setSeq_id(message.getSeq_id());
                    ChatDataHelper.deleteMessage(removed);
                    removeCallback.onRemoved(removed);

                    // resend is true, so the first status callback from sendMessage passes 2
                    // instead of 0.
                    return sendMessage(true, sendParams, constraints, callback);
                }
                // When no message was found, a null item continues down the chain and the next
                // stage reports status 4 with a null message.
                return Chain.just((MESSAGE) null);
            }
        }).doOnNext(new Consumer<MESSAGE>() {
            @Override
            public void call(MESSAGE message) {
                if (message == null) {
                    callback.onStatusChanged(null, 4);
                }
            }
        });
    }

    /**
     * Linear scan that needs msgid, seq id and peer all equal; returns null for an empty list or
     * no match.
     */
    private MESSAGE findPendingMessage(int peerId, long msgId, long seqId) {
        if (pendingMessages != null && !pendingMessages.isEmpty()) {
            for (int i = 0; i < pendingMessages.size(); i++) {
                MESSAGE message = pendingMessages.get(i);
                if (message.getMsgid() == msgId && message.getSeq_id() == seqId && message.getPeer_id() == peerId) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * create a pending message, save it and its contact to local cache, then send it through {@code constraints}.
     */
    protected Chain<MESSAGE> sendMessage(final boolean resend,
                                         final SendParams params,
                                         @NonNull final Func<MESSAGE, Chain<MESSAGE>> constraints,
                                         final ChatManager.SendCallback<MESSAGE> callback) {
        // Null params give an empty chain, and nothing is saved or reported.
        if (params == null) {
            return Chain.empty();
        }

        // One-element holders carry the stored message and the saved contact from the io stages to
        // the later ones, since each stage only gets the current item.
        final ChatMessage[] saved = new ChatMessage[1];
        final ChatContact[] contacts = new ChatContact[1];

        return Chain.just("").observeOn(Schedulers.io()).map(new Func<String, MESSAGE>() {
            @Override
            public MESSAGE call(String s) {
                long msgId;
                long versionId;
                long sortKey;
                // The new message copies msgid, version and sort key from the last element of
                // messageList, or from the store's last message when the list is empty. Example: a
                // last message with msgid 300 and version 12 gives a message with msgid 300,
                // version 12, seq id params.seqId and status 4.
                if (!messageList.isEmpty()) {
                    MESSAGE last = messageList.get(messageList.size() - 1);
                    msgId = last.getMsgid();
                    versionId = last.getVersion_id();
                    sortKey = last.getSort_Key();
                } else {
                    ChatMessage last = ChatDataHelper.findLastMessage(params.peerId);
                    msgId = last != null ? last.getMsgid() : 0L;
                    versionId = last != null ? last.getVersion_id() : 0L;
                    sortKey = last != null ? last.getSort_key() : 0L;
                }
                return createMessage(msgId, params.seqId, params.peerId, params.type, params.content, versionId, sortKey);
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<MESSAGE>() {
            @Override
            public void call(MESSAGE message) {
                if (callback != null) {
                    // The first status callback, before anything is saved: 2 for a resend,
                    // otherwise 0.
                    callback.onStatusChanged(message, resend ? 2 : 0);
                }
            }
        }).observeOn(Schedulers.io()).map(new Func<MESSAGE, MESSAGE>() {
            @Override
            public MESSAGE call(MESSAGE message) {
                // The contact is built before the message is saved; its version and sort key come
                // from the latest stored contact, and its id from the save call.
                long latestVersionId = getLatestVersionId();
                long latestSortKey = getLatestSortKey();
                CONTACT contact = buildContact(message.getMsgid(), message.getPeer_id(),
                        params.user, params.contact, message, latestVersionId, latestSortKey);
                contact.setId(cacheFirst
                        ? ChatDataHelper.saveContactFirst((ChatContact) contact)
                        : ChatDataHelper.saveContact((ChatContact) contact));
                contacts[0] = (ChatContact) contact;

                ChatMessage chatMessage = (ChatMessage) message;
                // The id returned by saveChatMessage goes onto the message, and saved[0] points to
                // that same object, which is the one passed into constraints.
                message.setId(ChatDataHelper.saveChatMessage(resend, chatMessage, params.peerId));
                saved[0] = chatMessage;

                // Tracked before constraints runs, so the message is known to the tracker even if
                // the send never returns.
                MessageTracker.getInstance().track(params.peerId, Arrays.asList(new IChatMessage[]{message}));
                return message;
            }
        }).flatMap(constraints).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<MESSAGE>() {
            @Override
            public void call(MESSAGE message) {
                // Three outcomes, each ending in a status 1 callback: a result with a status other
                // than 5 joins messageList and saved gets status 0; a status 5 result puts saved
                // in pendingMessages with status 5 and the result's error; a null result does the
                // same without an error.
                if (message != null && message.getStatus() != 5) {
                    addMessage(message);
                    saved[0].setStatus(0);
                    if (callback != null) {
                        callback.onStatusChanged(message, 1);
                    }
                } else if (message != null && message.getStatus() == 5) {
                    pendingMessages.add((MESSAGE) saved[0]);
                    saved[0].setStatus(5);
                    saved[0].setMsg_error(message.getMsg_error());
                    if (callback != null) {
                        callback.onStatusChanged((MESSAGE) saved[0], 1);
                    }
                } else {
                    pendingMessages.add((MESSAGE) saved[0]);
                    saved[0].setStatus(5);
                    if (callback != null) {
                        callback.onStatusChanged((MESSAGE) saved[0], 1);
                    }
                }
            }
        }).observeOn(Schedulers.io()).map(new Func<MESSAGE, MESSAGE>() {
            @Override
            public MESSAGE call(MESSAGE message) {
                // constraints may return a different object, so the stored row id is copied onto
                // it to keep later updates pointed at the same row.
                ChatMessage savedMessage = saved[0];
                if (savedMessage != null && message != null) {
                    message.setId(savedMessage.getId());
                }

                //update contact preview with the sent message, or the stored one on failure
                if (message != null && message.getStatus() != 5) {
                    // On success the contact preview shows the returned message; otherwise it
                    // shows the stored local copy.
                    ChatContact contact = contacts[0];
                    if (contact != null && message.getStatus() != 5) {
                        contact.setLast_msgid(message.getMsgid());
                        contact.setLast_msg(messagePreview.buildPreview(message));
                        contacts[0] = contact;
                    }
                } else {
                    ChatContact contact = contacts[0];
                    if (contact != null) {
                        contact.setLast_msgid(savedMessage.getMsgid());
                        contact.setLast_msg(messagePreview.buildPreview(savedMessage));
                        contacts[0] = contact;
                    }
                }
                return message;
            }
        }).doOnNext(new Consumer<MESSAGE>() {
            @Override
            public void call(MESSAGE message) {
                // The contact is saved even when the send did not succeed; contacts[0] was set in
                // the earlier io stage.
                if (cacheFirst) {
                    ChatDataHelper.saveContactFirst(contacts[0]);
                } else {
                    ChatDataHelper.saveContact(contacts[0]);
                }

                // For status 5 the stored copy is updated; for other results the returned message
                // is written and tracked again with its final fields.
                if (message != null && message.getStatus() == 5) {
                    ChatDataHelper.updateMessage(saved[0]);
                } else if (message != null) {
                    ChatDataHelper.updateMessage((ChatMessage) message);
                    MessageTracker.getInstance().track(params.peerId, Arrays.asList(new IChatMessage[]{message}));
                }
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each call queries the latest stored contact again; 0 when there is none.
     */
    private long getLatestVersionId() {
        long latestVersionId;
        ChatContact contact = ChatDataHelper.getLatestContact();
        latestVersionId = contact != null ? contact.getVersion_id() : 0L;
        return latestVersionId;
    }

    /**
     * Same lookup as getLatestVersionId, reading the sort key; 0 when no contact is stored.
     */
    private long getLatestSortKey() {
        long latestSortKey;
        ChatContact contact = ChatDataHelper.getLatestContact();
        latestSortKey = contact != null ? contact.getSort_key() : 0L;
        return latestSortKey;
    }

    /**
     * create a pending message sent by the current user.
     *
     * @return
     */
    private MESSAGE createMessage(long req_seq_id, long req_seq, int peerId, int type,
                                  @NonNull String content, long versionId, long sort) {
        // req_seq_id becomes the msgid and req_seq the seq id; create time is the current clock,
        // is_sender is true and status starts at 4.
        ChatMessage message = new ChatMessage();
        message.setPeer_id(peerId);
        message.setIs_sender(true);

        message.setContent(content);
        message.setCreate_time(System.currentTimeMillis());
        message.setSeq_id(req_seq);
        message.setStatus(4);
        message.setType(type);

        message.setMsgid(req_seq_id);
        message.setVersion_id(versionId);
        message.setSort_key(sort);

        return (MESSAGE) message;
    }

    /**
     * Fills the given contact in place, or a new one when it is null, so a contact passed in
     * through params is changed directly; every listed field is overwritten on each call.
     */
    private CONTACT buildContact(long lastMsgId, int peerId, @NonNull String user, ChatContact contact, @NonNull MESSAGE message, long versionId, long sort) {

        String preview = messagePreview.buildPreview(message);

        if (contact == null) {
            contact = new ChatContact();
        }
        contact.setLast_msgid(lastMsgId);
        contact.setLast_msg(preview);
        contact.setPeer_id(peerId);
        contact.setContact_user(user);
        contact.setLocal_update_time(System.currentTimeMillis());
        contact.setVersion_id(versionId);
        contact.setSort_key(sort);

        return (CONTACT) contact;

    }

    /**
     * loading messages of a peer from local cache and remote server.
     *
     * @param constraints loads the updates from server
     * @param callback    of callback data for the cached and merged lists
     */
    protected Chain<List<MESSAGE>> loadContacts(final int peerId,
                                                final Func<List<MESSAGE>, Chain<List<MESSAGE>>> constraints,
                                                final Consumer<List<MESSAGE>> callback,
                                                final boolean oncey) {

        // Runs when the method is called, before any subscription, so both lists are empty even if
        // no user is set and an empty chain is returned.
        clearAll();

        if (UserManager.getInstance().getUser() == null) {
            return Chain.empty();
        }

        // Holds the sorted cached page; every later stage reads or changes this same list.
        final List<MESSAGE> list = new ArrayList<>();

        return Chain.just("").observeOn(Schedulers.io()).map(new Func<String, List<MESSAGE>>() {
            @Override
            public List<MESSAGE> call(String s) {

                List<MESSAGE> cache;
                try {

                    // The tracker is loaded for the peer and the store cache is cleared before the
                    // first page is read, so the page comes straight from storage.
                    MessageTracker.getInstance().load(peerId);

                    ChatDataHelper.clearCache(peerId);

                    //initial load
                    cache = (List<MESSAGE>) (List) ChatDataHelper.loadLatestMessages(10, peerId);

                    list.clear();

                    // The cached page is sorted before copying into list, and removeMessages then
                    // makes it the whole of messageList; a null cache leaves list empty.
                    if (cache != null) {
                        sortMessages(cache);
                        list.addAll(cache);
                    }

                    //update messageList
                    removeMessages(cache);

                } catch (Exception e) {
                    sErrorHandler.onError(e);
                    throw e;
                }

                return cache;
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> messages) {
                try {
                    if (callback != null) {
                        // The callback gets list rather than the emitted value, so it always gets
                        // a non-null list, empty when nothing was cached.
                        callback.call(list);
                    }
                } catch (Exception e) {
                    sErrorHandler.onError(e);
                    throw e;
                }
            }
        }).observeOn(Schedulers.io()).doOnNext(new Consumer<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> messages) {

                try {

                    //mark stored pending messages as failed
                    List<ChatMessage> dbMessages = ChatDataHelper.loadMessages(peerId);
                    // Every message loadMessages returns gets status 5 in memory only, and the
                    // whole set replaces pendingMessages; nothing is written back here.
                    if (dbMessages != null) {
                        for (int i = 0; i < dbMessages.size(); i++) {
                            dbMessages.get(i).setStatus(5);
                        }

                        pendingMessages.clear();
                        pendingMessages.addAll((List<MESSAGE>) (List) dbMessages);
                    }

                } catch (Exception e) {
                    sErrorHandler.onError(e);
                    throw e;
                }
            }
        }).concatMap(constraints).observeOn(Schedulers.io()).doOnNext(new Consumer<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> messages) {

                try {

                    // The store cache is cleared only when the server page is non-null; the
                    // tracker gets the page either way.
                    if (messages != null) {
                        ChatDataHelper.clearCache(peerId);
                    }

                    MessageTracker.getInstance().track(peerId, (List) messages);

                } catch (Exception e) {
                    sErrorHandler.onError(e);
                    throw e;
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).map(new Func<List<MESSAGE>, List<MESSAGE>>() {
            @Override
            public List<MESSAGE> call(List<MESSAGE> messages) {

                try {
                    lock.lock();

                    // Two cases: a null server page puts the cached list back into messageList and
                    // reports it; an empty cache makes the server page the whole of messageList
                    // and reports it. When both hold, removeMessages(null) does nothing and the
                    // callback gets null.
                    if (messages == null) {
                        removeMessages(list);

                        if (callback != null) {
                            callback.call(list);
                        }
                    }

                    if (list.isEmpty()) {
                        removeMessages(messages);

                        if (callback != null) {
                            callback.call(messages);
                        }
                    }

                } catch (Exception e) {
                    sErrorHandler.onError(e);
                    throw e;
                } finally {
                    lock.unlock();
                }

                return messages;
            }
        })
                .observeOn(Schedulers.io())
                .map(new Func<List<MESSAGE>, List<MESSAGE>>() {
                    @Override
                    public List<MESSAGE> call(List<MESSAGE> messages) {

                        try {

                            // Runs before the null check so pending sent messages that the server
                            // page now holds are removed from list and from the store.
                            removePending(pendingMessages, list, messages);

                            if (messages == null) {
                                return null;
                            }

                            // Without a cached page, the server page is written to the store and
                            // returned without merging.
                            if (list.isEmpty()) {

                                //persist to cache
                                ChatDataHelper.updateMessages((List) messages, peerId);

                                return messages;
                            }

                            sortMessages(list);

                            //check if updates contain cached messages end of syncKey
                            long syncKey = list.get(list.size() - 1).getMsgid();
                            // syncKey is the msgid of list's last element after sorting; a syncKey
                            // of 0 counts as already caught up.
                            boolean latest = syncKey == 0;

                            for (int i = 0; i < messages.size(); i++) {

                                MESSAGE entry = messages.get(i);

                                // Example: cached msgids 10, 11, 12 with 12 last, server 12, 13,
                                // 14: msgid 12 matches, so latest is true, and 13 and 14, being
                                // above 12, are stored. With server 20, 21 nothing matches, so
                                // both are stored and latest stays false.
                                MatchResult<MESSAGE> result = findMatchById(list, entry);

                                if (result.found) {
                                    //found cache
                                    latest = true;
                                } else if (entry.getMsgid() > syncKey) {
                                    //persist to cache
                                    ChatDataHelper.saveChatMessage(true, (ChatMessage) entry, peerId);
                                }
                            }

                            // Merges only when the pages overlap or oncey is set; otherwise the
                            // server page is returned alone and, in the next stage, becomes the
                            // whole of messageList.
                            if (latest || oncey) {

                                List<MESSAGE> merged = mergeMessages(list, messages);

                                return merged;
                            }

                        } catch (Exception e) {
                            sErrorHandler.onError(e);
                            throw e;
                        }

                        return messages;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<List<MESSAGE>>() {
            @Override
            public void call(List<MESSAGE> merged) {

                try {

                    lock.lock();

                    // Whatever this stage emits, merged or not, replaces messageList and reaches
                    // the callback a final time.
                    removeMessages(merged);

                    if (callback != null) {
                        callback.call(merged);
                    }

                } catch (Exception e) {
                    sErrorHandler.onError(e);
                    throw e;
                } finally {
                    lock.unlock();
                }
            }
        });

    }

    /**
     * Sorts in place with messageSorter; null is ignored.
     */
    private void sortMessages(List<MESSAGE> messages) {
        if (messages != null) {
            Collections.sort(messages, messageSorter);
        }
    }

    /**
     * Sorts in place with versionSorter; null is ignored.
     */
    private void sortByVersion(List<MESSAGE> messages) {
        if (messages != null) {
            Collections.sort(messages, versionSorter);
        }
    }

    /**
     * For each input message whose seq id matches a pending sender message in source, that pending
     * message is removed from dest, looked up by the pending object itself, and deleted from the
     * store.
     */
    private void removePending(@NonNull List<MESSAGE> source, List<MESSAGE> dest, List<MESSAGE> input) {

        if (input == null) {
            return;
        }

        //drop pending messages that arrived in input
        for (MESSAGE message : input) {

            MatchResult<MESSAGE> srcResult = findSentMatch(source, message);

            if (srcResult.found) {

                int matchId = -1;

                MatchResult<MESSAGE> destResult = findMatch(dest, srcResult.message);
                if (destResult.found) {
                    matchId = dest.indexOf(srcResult.message);
                }

                if (matchId != -1) {
                    dest.remove(matchId);
                }

                ChatDataHelper.deleteMessage((ChatMessage) srcResult.message);
            }
        }

    }

    /**
     * Lookup result: found plus the matching element; message is null whenever found is false.
     */
    static class MatchResult<MESSAGE extends IChatMessage> {
        boolean found;
        MESSAGE message;


        MatchResult(boolean found, MESSAGE message) {
            this.found = found;
            this.message = message;
        }

        MatchResult(boolean found) {
            this.found = found;
        }
    }

    /**
     * Matches on seq id with both messages marked as sender and ignores msgid, since the server
     * may assign a new msgid. Example: pending seq 42 and server message seq 42, both sender,
     * match.
     */
    private MatchResult<MESSAGE> findSentMatch(@NonNull List<MESSAGE> messages, MESSAGE dest) {

        for (int i = 0; i < messages.size(); i++) {
            MESSAGE src = messages.get(i);
            //find match
            if (src.getSeq_id() == dest.getSeq_id()
                    && src.getIs_sender() && dest.getIs_sender()) {

                return new MatchResult<>(true, src);
            }
        }

        return new MatchResult<>(false, null);
    }


    /**
     * Changes both lists: cached entries matched by an update entry are removed from src, then the
     * rest of src is appended to update, which is returned. Order is not settled here;
     * removeMessages re-sorts later.
     */
    private List<MESSAGE> mergeMessages(List<MESSAGE> src, List<MESSAGE> update) {

        if (src == null || src.isEmpty()) {
            return update;
        }

        if (update == null || update.isEmpty()) {
            return src;
        }

        //drop cached messages that the update replaces
        for (int i = 0; i < update.size(); i++) {

            MatchResult<MESSAGE> srcResult = findMatch(src, update.get(i));

            if (srcResult.found) {
                src.remove(srcResult.message);
            }
        }

        update.addAll(src);
        return update;
    }

    /**
     * The rule depends on the list element: with seq id 0 only msgid must match, otherwise msgid
     * and seq id both. Example: element msgid 7 seq 0 matches msgid 7 seq 3; element seq 3 does
     * not match seq 4.
     */
    private MatchResult<MESSAGE> findMatch(List<MESSAGE> messages, MESSAGE dest) {
        for (int i = 0; i < messages.size(); i++) {
            MESSAGE src = messages.get(i);

            if (src.getSeq_id() != 0) {

                if (src.getMsgid() == dest.getMsgid() &&
                        src.getSeq_id() == dest.getSeq_id()) {
                    return new MatchResult<>(true, src);

                }

            } else {
                if (src.getMsgid() == dest.getMsgid()) {
                    return new MatchResult<>(true, src);
                }
            }
        }

        return new MatchResult<>(false);
    }

    /**
     * msgid-only match that skips null elements; null inputs give not found.
     */
    private MatchResult<MESSAGE> findMatchById(List<MESSAGE> messages, MESSAGE dest) {

        if (messages == null || dest == null) {
            return new MatchResult<>(false, null);
        }

        for (int i = 0; i < messages.size(); i++) {

            MESSAGE src = messages.get(i);

            if (src != null && src.getMsgid() == dest.getMsgid()) {
                return new MatchResult<>(true, src);
            }
        }

        return new MatchResult<>(false, null);
    }

    /**
     * Sorts the given list in place and takes the version of its first element; null or empty
     * gives version 0.
     */
    private ContactsResult buildContactsResult(List<CONTACT> contacts) {

        ContactsResult result = new ContactsResult();

        if (contacts == null || contacts.isEmpty()) {
            result.versionId = 0L;
            return result;
        }

        sortContacts(contacts);

        result.versionId = contacts.get(0).getVersion_id();

        return result;

    }

    private void sortContacts(List<CONTACT> contacts) {
        if (contacts != null) {
            Collections.sort(contacts, contactSorter);
        }
    }


    /**
     * The copy isolates the store write from later changes to the caller's list; the list is
     * emitted again on the main thread.
     */
    public Chain<List<CONTACT>> saveContacts(@NonNull List<CONTACT> contacts) {
        List<CONTACT> updates = new ArrayList<>(contacts);

        return Chain.just(updates).observeOn(Schedulers.io()).doOnNext(new Consumer<List<CONTACT>>() {
            @Override
            public void call(List<CONTACT> contacts) {
                ChatDataHelper.saveContacts((List) contacts);
            }
        }).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Unlike the other store writes there is no observeOn here, so the lookup and save run on the
     * subscribing thread at once.
     */
    public void updateContactUser(final int peerId, final String user) {
        Chain.just(peerId).doOnNext(new Consumer<Integer>() {
            @Override
            public void call(Integer integer) {

                ChatContact contact = ChatDataHelper.findContact(peerId);
                if (contact != null) {
                    contact.setContact_user(user);
                }

                ChatDataHelper.saveContactFirst(contact);
            }
        }).subscribe();
    }

    /**
     * buildContactChain is called once and its chain resubscribed after each completion while
     * loading is true; each round reloads the cache, derives the version from it and asks the
     * server again, until a round returns nothing.
     */
    protected Chain<List<CONTACT>> loadContactList(
            @NonNull Func<ContactsResult, Chain<List<CONTACT>>> constraints,
            Consumer<List<CONTACT>> observer) {

        loading = true;

        updateCount = 0;

        //load again while the server still returns contacts
        return buildContactChain(constraints, observer)
                .repeatWhen(new Func<Chain<? extends Void>, Chain<?>>() {
                    @Override
                    public Chain<?> call(Chain<? extends Void> completions) {

                        return completions.takeWhile(new Func<Void, Boolean>() {

                            @Override
                            public Boolean call(Void v) {
                                return loading;
                            }

                        });
                    }
                });

    }

    protected Chain<List<CONTACT>> buildContactChain(@NonNull Func<ContactsResult, Chain<List<CONTACT>>> constraints,
                                                     final Consumer<List<CONTACT>> observer) {

        // These lists belong to the chain and live across repeats; the first stage clears four of
        // them each round, while deleted is cleared inside mergeContactLists.
        final List<CONTACT> contacts = new ArrayList<>();
        final List<CONTACT> contactCache = new ArrayList<>();
        final List<ChatContact> updated = new ArrayList<>();
        final List<ChatContact> added = new ArrayList<>();
        final List<ChatContact> deleted = new ArrayList<>();

        return Chain.just("").observeOn(Schedulers.io())
                .map(new Func<String, List<ChatContact>>() {

                    @Override
                    public List<ChatContact> call(String s) {

                        contacts.clear();
                        added.clear();
                        updated.clear();
                        contactCache.clear();

                        //load contacts from cache
                        return ChatDataHelper.getContacts();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<ChatContact>>() {
                    @Override
                    public void call(List<ChatContact> loaded) {

                        if (loaded != null) {

                            // Locally deleted contacts are dropped before the cached list is
                            // sorted, shown and used for the version.
                            for (Iterator<ChatContact> it = loaded.iterator(); it.hasNext(); ) {
                                ChatContact c = it.next();
                                if (c.isLocalDelete()) {
                                    it.remove();
                                }
                            }
                            Collections.sort(loaded, contactSorter);
                        }

                        if (loaded != null) {
                            contactCache.clear();
                            contactCache.addAll((List<CONTACT>) (List) loaded);
                        }

                        // The observer sees the cached contacts before any server data.
                        if (observer != null && loaded != null) {
                            sortContacts(contactCache);
                            observer.call(contactCache);
                        }
                    }
                }).map(new Func<List<ChatContact>, ContactsResult>() {
            @Override
            public ContactsResult call(List<ChatContact> loaded) {
                // The version sent to constraints comes from the first contact after sorting, or 0
                // when the cache is null or empty.
                ContactsResult build = buildContactsResult((List<CONTACT>) (List) loaded);
                return build;
            }
        }).concatMap(constraints)
                .observeOn(Schedulers.io())
                .map(new Func<List<CONTACT>, List<CONTACT>>() {
                    @Override
                    public List<CONTACT> call(List<CONTACT> synced) {

                        // A non-empty round keeps loading true so another round follows, and
                        // merges the synced contacts into the cached list.
                        if (synced != null && !synced.isEmpty()) {
                            loading = !synced.isEmpty();
                            contacts.clear();
                            contacts.addAll(synced);
                            return mergeContactLists(contactCache, contacts, updated, added, deleted);
                        }

                        // An empty or null result stops the repeat loop and emits null, which the
                        // observer stage ignores.
                        loading = false;
                        updateCount++;
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<CONTACT>>() {
                    @Override
                    public void call(List<CONTACT> merged) {

                        if (merged == null) {
                            return;
                        }

                        if (observer != null) {
                            sortContacts(merged);
                            observer.call(merged);
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<List<CONTACT>>() {
                    @Override
                    public void call(List<CONTACT> o) {

                        //persist the merge result to cache
                        ChatDataHelper.deleteContacts(deleted);
                        ChatDataHelper.updateContacts(updated);
                        ChatDataHelper.insertContacts(added);

                    }
                }).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * A contact marked net-deleted is never a duplicate; otherwise it is one only when some cached
     * contact has equal peer, last msgid, contact type, last message text and version.
     */
    private boolean isDuplicate(@NonNull List<CONTACT> contacts, CONTACT dest) {
        for (int j = 0; j < contacts.size(); j++) {

            IChatContact src = contacts.get(j);

            if (dest.isNetDelete()) {
                break;
            }

            boolean content = src.getPeer_id() == dest.getPeer_id() &&
                    src.getLast_msgid() == dest.getLast_msgid() &&
                    src.getContact_type() == dest.getContact_type() &&
                    TextUtils.equals(src.getLast_msg(), dest.getLast_msg());

            if (content && src.getVersion_id() == dest.getVersion_id()) {

                //duplicate
                return true;
            }
        }

        return false;

    }

    /**
     * remote is the cached list and is changed and returned; source is the synced list. any
     * collects contacts to update, load those to insert and delete those to remove.
     */
    private List<CONTACT> mergeContactLists(
            @Nullable List<CONTACT> remote,
            @Nullable List<CONTACT> source,
            @NonNull List<ChatContact> any,
            @NonNull List<ChatContact> load,
            @NonNull List<ChatContact> delete) {

        any.clear();
        delete.clear();
        load.clear();

        // With no synced list, locally deleted cached contacts are removed from the result and
        // queued for deletion.
        if (source == null) {

            if (remote != null) {
                ListIterator<CONTACT> it = remote.listIterator();
                while (it.hasNext()) {
                    IChatContact dest = it.next();
                    if (dest.isLocalDelete()) {
                        it.remove();

                        delete.add((ChatContact) dest);
                    }
                }
            }

            return remote;
        }

        // With no cached list, net-deleted synced contacts are dropped and the rest are all queued
        // for insert.
        if (remote == null || remote.isEmpty()) {

            Iterator<CONTACT> it = source.iterator();
            while (it.hasNext()) {
                IChatContact dest = it.next();
                if (dest.isNetDelete()) {
                    it.remove();
                }
            }

            load.addAll((List<ChatContact>) (List) source);

            return source;
        }

        //process the synced data which received from server
        for (int i = 0; i < source.size(); i++) {
            CONTACT dest = source.get(i);

            //1.skip unchanged contacts
            if (isDuplicate(remote, dest)) {
                continue;
            }

            //find match contact by peerId
            CONTACT src = findContactByPeer(dest.getPeer_id(), remote);

            //2.new contact
            if (src == null) {
                // A synced contact with no cached match is inserted unless it is already
                // net-deleted.
                if (dest.isNetDelete()) {
                    continue;
                }

                remote.add(dest);
                load.add((ChatContact) dest);
                continue;
            }

            //3.if dest version is newer than source, ie: have something changed?
            if (dest.getVersion_id() > src.getVersion_id()) {

                //update synced contact for src contact
                remote.set(remote.indexOf(src), dest);

                //persist to cache
                dest.setId(src.getId());

                any.add((ChatContact) dest);
            }

            //4.if dest is deleted on the server, remove it
            if (dest.isNetDelete()) {

                // A net-deleted synced contact removes its cached match, which is queued for
                // deletion.
                remote.remove(src);

                delete.add((ChatContact) src);
            }
        }

        // Final sweep: any contact still flagged leaves the result, but only net-deleted ones are
        // queued for deletion.
        Iterator<CONTACT> it = remote.iterator();
        while (it.hasNext()) {
            IChatContact next = it.next();
            if (next.isNetDelete() || next.isLocalDelete()) {
                it.remove();
                if (next.isNetDelete()) {
                    delete.add((ChatContact) next);
                }
            }
        }

        // Re-sorted because appends and replacements may have broken contactSorter order.
        Collections.sort(remote, contactSorter);

        return remote;

    }

    /**
     * Returns the first contact with the given peer id, or null when none matches.
     */
    private CONTACT findContactByPeer(int peerId, @NonNull List<CONTACT> contacts) {

        for (int i = 0; i < contacts.size(); i++) {

            CONTACT contact = contacts.get(i);
            if (peerId == contact.getPeer_id()) {
                return contacts.get(i);
            }
        }

        return null;
    }

}
