package com.galleza.lovepiggy;

import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;

import java.util.List;

/**
 * The chat store as ChatMessageManager uses it: messages and conversations (contacts) of the chat
 * database. Every call hands on to {@link ChatDbManager}.
 */
public final class ChatDataHelper {

    private ChatDataHelper() {
    }

    /** Drops the entities the database session keeps in memory, so the next reads come from the store. */
    public static void clearCache(int peerId) {
        try {
            ChatDatabaseHolder.getSession().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- messages

    public static ChatMessage findMessage(ChatMessage message) {
        return ChatDbManager.findMessage(message);
    }

    public static ChatMessage findMessage(int peerId, long msgId, long seqId) {
        return ChatDbManager.findMessageBySeq(peerId, msgId, seqId);
    }

    /** The peer's newest stored message, or null. */
    public static ChatMessage findLastMessage(int peerId) {
        return ChatDbManager.getMaxMessage(peerId);
    }

    /** The peer's newest count stored messages, newest first. */
    public static List<ChatMessage> loadLatestMessages(int count, int peerId) {
        return ChatDbManager.getLatestMessages(count, peerId);
    }

    /** Up to count stored messages of the peer older than msgId, newest first. */
    public static List<ChatMessage> loadMessagesBefore(int count, int peerId, long msgId) {
        return ChatDbManager.getMessageHistory(count, peerId, msgId);
    }

    /** The peer's stored messages that are still pending or failed (status 4 or 5). */
    public static List<ChatMessage> loadMessages(int peerId) {
        return ChatDbManager.getFailedMessages(peerId);
    }

    /**
     * Stores one message and returns its row id: a message of the current user (resend false) is
     * added as a new row, a resent or received one replaces its stored copy.
     */
    public static long saveChatMessage(boolean resend, ChatMessage message, int peerId) {
        return ChatDbManager.insertOrUpdateMessage(resend, message, peerId);
    }

    /** Stores a batch from the server: new messages are added, known ones updated. */
    public static void saveMessages(List<ChatMessage> messages, int peerId) {
        ChatDbManager.insertOrUpdateMessages(messages, peerId);
    }

    /** Writes the status of messages being sent to their stored rows. */
    public static void updateMessages(int peerId, List<ChatMessage> messages) {
        if (messages != null) {
            ChatDbManager.saveMessages(peerId, messages);
        }
    }

    public static void updateMessages(List<ChatMessage> messages, int peerId) {
        ChatDbManager.insertOrUpdateMessages(messages, peerId);
    }

    public static void updateMessage(ChatMessage message) {
        ChatDbManager.updateMessage(message);
    }

    public static void deleteMessage(ChatMessage message) {
        ChatMessage stored = message != null && message.getId() == null ? ChatDbManager.findMessage(message) : message;
        ChatDbManager.deleteMessage(stored);
    }

    public static void deleteMessages(int peerId) {
        ChatDbManager.deletePeerMessages(peerId);
    }

    // ---- conversations

    public static ChatContact findContact(int peerId) {
        return ChatDbManager.findContactByPeerId(peerId);
    }

    /** The conversation with the newest version, or null. */
    public static ChatContact getLatestContact() {
        return ChatDbManager.getMaxContact();
    }

    public static List<ChatContact> getContacts() {
        return ChatDbManager.loadAllContacts();
    }

    /** Adds the conversation or replaces the stored one of its peer; returns its row id. */
    public static long saveContactFirst(ChatContact contact) {
        return ChatDbManager.saveContact(contact);
    }

    public static long saveContact(ChatContact contact) {
        return ChatDbManager.saveContact(contact);
    }

    public static void saveContacts(List<ChatContact> contacts) {
        if (contacts != null) {
            ChatDbManager.saveContacts(contacts);
        }
    }

    public static List<ChatContact> insertContacts(List<ChatContact> contacts) {
        return ChatDbManager.insertContacts(contacts);
    }

    public static void updateContacts(List<ChatContact> contacts) {
        ChatDbManager.updateContacts(contacts);
    }

    public static void deleteContacts(List<ChatContact> contacts) {
        ChatDbManager.deleteContacts(contacts);
    }

    public static void deleteContact(int peerId) {
        ChatDbManager.deletePeerContact(peerId);
    }
}
