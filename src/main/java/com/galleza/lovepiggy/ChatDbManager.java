/*
 * Reads and writes chat messages and chat contacts through the DAOs of the session from
 * ChatDatabaseHolder, using static methods that keep no state of their own. Every database call
 * sits in a try block that logs the exception and falls back to null, -1 or doing nothing, so
 * callers must check results rather than catch exceptions. Most message reads filter by peer_id
 * and leave out rows whose delete_flag is 1 or whose status is 1 or 2. The upsert helpers
 * insertOrUpdateMessage and saveContact first look for a stored row by peer_id, msgid and seq_id
 * (messages) or by peer_id (contacts), then update that row or insert a new one.
 */
package com.galleza.lovepiggy;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralmevia.chatdata.db.ChatContactDao;
import com.ralmevia.chatdata.db.ChatMessageDao;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatDbManager {


    /**
     * Pages backwards through one peer's history: offset is matched against peer_id and msgId is
     * an exclusive upper bound. With msgId 500 and count 20, the result is at most 20 rows with
     * msgid below 500, newest first, with ties on msgid ordered by seq_id descending. Returns
     * null, not an empty list, when the query throws.
     */
    public static List<ChatMessage> getMessageHistory(int count, int offset, long msgId) {
        List<ChatMessage> msgList = null;
        try {
            msgList = ChatDatabaseHolder.getSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageDao.Properties.Peer_id.eq(offset))
                    .where(ChatMessageDao.Properties.Msgid.lt(msgId))
                    .where(ChatMessageDao.Properties.Delete_flag.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(2))
                    .orderDesc(ChatMessageDao.Properties.Msgid, ChatMessageDao.Properties.Seq_id)
                    .limit(count)
                    .build()
                    .list();
        } catch (Exception e) {
            Log.i("ChatDBManager", "getMsgHistory error: " + e.getMessage());
        }
        return msgList;
    }

    /**
     * 获得发送失败消息。
     */
    public static List<ChatMessage> getFailedMessages(int offset) {
        List<ChatMessage> failAllMsgList = null;
        try {
            // Matches rows of the peer passed as offset whose status is 4 or 5 and that are not
            // flagged deleted; the result has no ordering and no limit.
            failAllMsgList = ChatDatabaseHolder.getSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageDao.Properties.Peer_id.eq(offset))
                    .where(ChatMessageDao.Properties.Delete_flag.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(2))
                    .whereOr(ChatMessageDao.Properties.Status.eq(4), ChatMessageDao.Properties.Status.eq(5))
                    .build()
                    .list();
        } catch (Exception e) {
            Log.i("ChatDBManager", "getFailAllMessages: error" + e.getMessage());
        }
        return failAllMsgList;
    }

    /**
     * Uses the filters and order of getMessageHistory but without the msgid bound, so it returns
     * the peer's newest limitCount matching messages, newest first, or null on error.
     */
    public static List<ChatMessage> getLatestMessages(int limitCount, int peerId) {
        List<ChatMessage> msgList = null;
        try {
            msgList = ChatDatabaseHolder.getSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageDao.Properties.Peer_id.eq(peerId))
                    .where(ChatMessageDao.Properties.Delete_flag.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(2))
                    .orderDesc(ChatMessageDao.Properties.Msgid, ChatMessageDao.Properties.Seq_id)
                    .limit(limitCount)
                    .build()
                    .list();
        } catch (Exception e) {
            Log.i("ChatDBManager", "getDescLimitMessages error:" + e.getMessage());
        }
        return msgList;
    }


    /**
     * Takes the single top row of the descending msgid/seq_id order, which is the newest message
     * passing the delete and status filters; returns null when the peer has none or the query
     * fails.
     */
    public static ChatMessage getMaxMessage(int peerId) {
        List<ChatMessage> maxList = null;
        try {
            maxList = ChatDatabaseHolder.getSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageDao.Properties.Peer_id.eq(peerId))
                    .where(ChatMessageDao.Properties.Delete_flag.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(2))
                    .orderDesc(ChatMessageDao.Properties.Msgid, ChatMessageDao.Properties.Seq_id)
                    .limit(1)
                    .build().list();
            if (maxList == null || maxList.isEmpty()) return null;
            return maxList.get(0);
        } catch (Exception e) {
            Log.i("ChatDBManager", "getMaxMsgId: error: " + e.getMessage());
        }

        return null;
    }

    /**
     * Matches on msgid and seq_id only, with no peer, delete or status condition, so the row can
     * belong to any peer or be flagged deleted. A null msg throws inside the try, so that case
     * also returns null.
     */
    public static ChatMessage findMessage(ChatMessage msg) {
        try {
            List<ChatMessage> msgList = ChatDatabaseHolder.getSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageDao.Properties.Msgid.eq(msg.getMsgid()))
                    .where(ChatMessageDao.Properties.Seq_id.eq(msg.getSeq_id()))
                    .limit(1)
                    .build()
                    .list();
            if (msgList == null || msgList.isEmpty()) return null;
            return msgList.get(0);
        } catch (Exception e) {
            Log.i("ChatDBManager", "getMaxMsgId: error: " + e.getMessage());
        }

        return null;
    }

    /** The stored message with this seq id (the local id of a message the user sent), or null. */
    public static ChatMessage findMessageBySeqId(long seqId) {
        try {
            // As in findMessage, no peer_id, delete_flag or status condition applies here.
            List<ChatMessage> list = ChatDatabaseHolder.getSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageDao.Properties.Seq_id.eq(seqId))
                    .limit(1)
                    .build()
                    .list();
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            Log.i("ChatDBManager", "findMessageBySeqId error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Exact lookup by peer, msgid and seq_id that also applies the delete and status filters. A
     * stored row hidden by those filters counts as absent, so insertOrUpdateMessage will insert a
     * new row for it.
     */
    public static ChatMessage findMessageBySeq(int peerId, long msgId, long seqId) {
        ChatMessage msg = null;
        try {
            List<ChatMessage> list = ChatDatabaseHolder.getSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageDao.Properties.Peer_id.eq(peerId))
                    .where(ChatMessageDao.Properties.Msgid.eq(msgId))
                    .where(ChatMessageDao.Properties.Seq_id.eq(seqId))
                    .where(ChatMessageDao.Properties.Delete_flag.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(1))
                    .where(ChatMessageDao.Properties.Status.notEq(2))
                    .limit(1)
                    .build()
                    .list();
            if (list == null || list.isEmpty()) {
                return null;
            }
            msg = list.get(0);
        } catch (Exception e) {
            Log.i("ChatDBManager", "getMsgBySeqId error: " + e.getMessage());
        }
        return msg;
    }

    public static void updateMessage(ChatMessage msg) {
        // A message without a primary key is skipped without logging.
        if (msg == null || msg.getId() == null) return;
        try {
            ChatDatabaseHolder.getSession().getChatMessageDao().update(msg);
        } catch (Exception e) {
            Log.i("ChatDBManager", "updateMessage: " + e.getMessage());
        }
    }

    /**
     * 没有本地 id 的消息先根据 msgid 和 seq_id 查找本地记录的 id，然后更新数据库。
     */
    public static void saveMessages(int peerId, @NonNull List<ChatMessage> msgList) {
        // Only updates and never inserts: a message with a positive id is updated directly, and
        // any other message takes its id from the row findMessageBySeq matches. If nothing matches
        // and the id is still null, updateMessage skips it. The list must not be null because the
        // loop runs outside any try.
        for (int i = 0; i < msgList.size(); i++) {
            ChatMessage msg = msgList.get(i);
            if (msg == null) continue;
            if (msg.getId() != null && msg.getId() > 0) {
                updateMessage(msg);
            } else {
                ChatMessage tmpMsg = findMessageBySeq(peerId, msg.getMsgid(), msg.getSeq_id());
                if (tmpMsg != null) {
                    msg.setId(tmpMsg.getId());
                }
                updateMessage(msg);
            }
        }
    }

    public static void deletePeerMessages(int peerId) {
        try {
            // Only peer_id is matched, so rows already flagged deleted are removed too.
            ChatDatabaseHolder.getSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageDao.Properties.Peer_id.eq(peerId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            // The contact's last_msgid and last_msg are cleared so they no longer describe a
            // removed message; this step is skipped if the delete throws. updateContact ignores
            // null, so a peer with no contact row needs no extra check.
            ChatContact contact = ChatDbManager.findContactByPeerId(peerId);
            if (contact != null) {
                contact.setLast_msgid(0L);
                contact.setLast_msg("");
            }
            ChatDbManager.updateContact(contact);
        } catch (Exception e) {
            Log.i("ChatDBManager", "deletePeerMessage: " + e.getMessage());
        }
    }

    /**
     * Any id the message already has is dropped and its peer_id is replaced with peerId before
     * inserting. Returns the value insert gives, or -1 for null input or a thrown exception.
     */
    private static long insertMessage(ChatMessage msg, int peerId) {
        long row = -1;
        if (msg == null) {
            return row;
        }
        try {
            msg.setId(null);
            msg.setPeer_id(peerId);
            row = ChatDatabaseHolder.getSession().getChatMessageDao().insert(msg);
        } catch (Exception e) {
            Log.i("ChatDBManager", "insertMessage: " + e.getMessage());
        }
        return row;
    }

    /**
     * With isPeerMessage false the message is always inserted as a new row without checking for a
     * duplicate. Returns -1 for null input, or if an exception escapes before rowId is assigned.
     */
    public static long insertOrUpdateMessage(boolean isPeerMessage, ChatMessage message, int peerId) {
        long rowId = -1;
        if (message == null) {
            return rowId;
        }
        try {
            if (!isPeerMessage) {
                message.setId(null);
                return insertMessage(message, peerId);
            }
            // The lookup uses the peerId argument, which is also the peer_id an insert stores.
            // A match is updated in place and its row id is returned.
            ChatMessage msgInDb = findMessageBySeq(peerId, message.getMsgid(), message.getSeq_id());
            if (msgInDb == null) {
                message.setId(null);
                return insertMessage(message, peerId);
            } else {
                rowId = msgInDb.getId();
                message.setId(rowId);
                updateMessage(message);
            }
        } catch (Exception e) {
            Log.i("ChatDBManager", "insertOrUpdateMsg: " + e.getMessage());
        }
        return rowId;
    }

    /**
     * Each message is inserted without looking up existing rows; null entries are skipped by
     * insertMessage.
     */
    public static void insertMessages(List<ChatMessage> msgList, int peerId) {
        if (msgList == null) {
            return;
        }
        for (int i = 0; i < msgList.size(); i++) {
            ChatMessage msg = msgList.get(i);
            insertMessage(msg, peerId);
        }
    }

    public static void insertOrUpdateMessages(List<ChatMessage> list, int peerId) {
        if (list == null) {
            return;
        }
        // With the flag fixed to true, every message goes through the lookup path of
        // insertOrUpdateMessage, so a message that findMessageBySeq can match updates that row
        // instead of adding one.
        final boolean isCheckSeqId = true;
        for (int i = 0; i < list.size(); i++) {
            ChatMessage msg = list.get(i);
            insertOrUpdateMessage(isCheckSeqId, msg, peerId);
        }
    }

    public static void deleteMessage(ChatMessage msg) {
        if (msg == null) {
            return;
        }
        try {
            ChatDatabaseHolder.getSession().getChatMessageDao().delete(msg);
        } catch (Exception e) {
            Log.i("ChatDBManager", "deleteMessage: " + e.getMessage());
        }
    }


    //
    // list contact
    //
    public static List<ChatContact> loadAllContacts() {
        // Returns each contact whose delete_flag is not 1, in no requested order, or null on error
        // rather than an empty list.
        try {
            List<ChatContact> list = ChatDatabaseHolder.getSession().getChatContactDao().queryBuilder()
                    .where(ChatContactDao.Properties.Delete_flag.notEq(1))
                    .build()
                    .list();
            return list;
        } catch (Exception e) {
            Log.i("ChatDBManager", "loadAllContacts: " + e.getMessage());
            return null;
        }
    }

    public static void deletePeerContact(int peerId) {
        try {
            // Deletes by peer_id alone, including rows flagged deleted; the peer's messages stay,
            // and deletePeerMessages removes those.
            ChatDatabaseHolder.getSession().getChatContactDao().queryBuilder()
                    .where(ChatContactDao.Properties.Peer_id.eq(peerId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            Log.i("ChatDBManager", "deletePeerContact: " + e.getMessage());
        }
    }

    public static void updateContacts(List<ChatContact> contacts) {
        // A null list is treated as empty, and contacts without an id are skipped by
        // updateContact.
        for (int i = 0; contacts != null && i < contacts.size(); i++) {
            updateContact(contacts.get(i));
        }
    }

    public static void saveContacts(@NonNull List<ChatContact> contacts) {
        // An incoming contact with last_msgid 0 or less takes last_msgid and last_msg from the
        // stored contact with the same peer_id, so a refresh without message info keeps the stored
        // last message. Like saveMessages this only updates: a missing id is filled from the
        // stored contact, and a contact with a null id and no stored match is skipped.
        for (int i = 0; i < contacts.size(); i++) {
            ChatContact contact = contacts.get(i);
            if (contact == null) continue;
            ChatContact tmpContact = findContactByPeerId(contact.getPeer_id());

            if (contact.getLast_msgid() <= 0 && tmpContact != null) {
                contact.setLast_msgid(tmpContact.getLast_msgid());
                contact.setLast_msg(tmpContact.getLast_msg());
            }
            if (contact.getId() != null && contact.getId() > 0) {
                updateContact(contact);
            } else {
                if (tmpContact != null) {
                    contact.setId(tmpContact.getId());
                }
                updateContact(contact);
            }
        }
    }

    /**
     * Each contact goes through saveContact and gets the returned row id written back, so a
     * contact whose save failed ends up with id -1 in the result.
     */
    public static List<ChatContact> insertContacts(List<ChatContact> contactList) {
        List<ChatContact> resultList = new ArrayList<>();
        for (int i = 0; contactList != null && i < contactList.size(); i++) {
            ChatContact contact = contactList.get(i);
            long rowId = saveContact(contact);
            contact.setId(rowId);
            resultList.add(contact);
        }
        return resultList;
    }

    public static void deleteContacts(List<ChatContact> contacts) {
        for (int i = 0; contacts != null && i < contacts.size(); i++) {
            deleteContact(contacts.get(i));
        }
    }

    /**
     * Both unread counters are zeroed only when the peer has a contact row; otherwise nothing is
     * written.
     */
    public static void clearUnread(int peerId) {
        ChatContact contact = findContactByPeerId(peerId);
        if (contact != null) {
            contact.setUnread_count(0);
            contact.setUnread_gift_count(0);
            updateContact(contact);
        }
    }

    //
    // basic operation
    //
    public static void updateContact(@Nullable ChatContact chatContact) {
        // Contacts that are null or have no id are ignored without logging.
        if (chatContact != null && chatContact.getId() != null) {
            try {
                ChatDatabaseHolder.getSession().getChatContactDao().update(chatContact);
            } catch (Exception e) {
                Log.i("ChatDBManager", "updateContactDb: " + e.getMessage());
            }
        }
    }


    /**
     * The id is dropped before inserting. Returns the insert result, or -1 for null input or a
     * thrown exception.
     */
    private static long insertContact(@Nullable ChatContact chatContact) {
        long rowId = -1;
        if (chatContact == null) {
            return rowId;
        }
        try {
            chatContact.setId(null);
            rowId = ChatDatabaseHolder.getSession().getChatContactDao().insert(chatContact);
        } catch (Exception e) {
            Log.i("ChatDBManager", "insertContactDb: " + e.getMessage());
        }
        return rowId;
    }

    /**
     * Upsert keyed on peer_id: a stored row with a nonzero id gives its id to the incoming
     * contact, which then replaces it through update, and that id is returned. Otherwise a new row
     * is inserted and its id is returned. Saving peer 7 twice inserts once, then updates that same
     * row, because findContactByPeerId has no delete filter.
     */
    public static long saveContact(@Nullable ChatContact chatContact) {
        long rowId = -1;
        if (chatContact == null) {
            return rowId;
        }
        try {
            ChatContact contact = findContactByPeerId(chatContact.getPeer_id());
            if (contact == null || contact.getId() == 0) {
                chatContact.setId(null);
                rowId = insertContact(chatContact);
            } else {
                rowId = contact.getId();
                chatContact.setId(contact.getId());
                updateContact(chatContact);
            }
        } catch (Exception e) {
            Log.i("ChatDBManager", "insertOrReplaceContactDb: " + e.getMessage());
        }
        return rowId;
    }

    /**
     * Uses the same lookup as saveContact but has no insert branch, so it returns -1 when no
     * contact with that peer_id exists.
     */
    public static long updateExistingContact(@Nullable ChatContact chatContact) {
        long rowId = -1;
        if (chatContact == null) {
            return rowId;
        }
        try {
            ChatContact contact = findContactByPeerId(chatContact.getPeer_id());
            if (contact != null && contact.getId() != 0) {
                rowId = contact.getId();
                chatContact.setId(contact.getId());
                updateContact(chatContact);
            }
        } catch (Exception e) {
            Log.i("ChatDBManager", "insertOrReplaceContactDb: " + e.getMessage());
        }
        return rowId;
    }

    /**
     * There is no delete_flag filter and no ordering, so a contact flagged deleted can be
     * returned, and if several rows share the peer_id the first one the query yields is returned.
     */
    public static ChatContact findContactByPeerId(int peerId) {
        try {
            List<ChatContact> list = ChatDatabaseHolder.getSession().getChatContactDao().queryBuilder()
                    .where(ChatContactDao.Properties.Peer_id.eq(peerId))
                    .build()
                    .list();
            if (list == null || list.isEmpty()) return null;
            return list.get(0);
        } catch (Exception e) {
            Log.i("ChatDBManager", "findContactByPeerId: " + e.getMessage());
        }
        return null;
    }

    public static void deleteContact(@Nullable ChatContact chatContact) {
        if (chatContact == null) {
            return;
        }
        try {
            ChatDatabaseHolder.getSession().getChatContactDao().delete(chatContact);
        } catch (Exception e) {
            Log.i("ChatDBManager", "deleteContactDb: " + e.getMessage());
        }
    }

    /**
     * Picks the highest version_id among contacts not flagged deleted whose status is null or not
     * 2; the isNull branch keeps contacts with no status in the candidate set. Returns null when
     * none qualify or the query fails.
     */
    public static ChatContact getMaxContact() {
        List<ChatContact> maxContactList = null;
        try {
            maxContactList = ChatDatabaseHolder.getSession().getChatContactDao().queryBuilder()
                    .where(ChatContactDao.Properties.Delete_flag.notEq(1))
                    .whereOr(ChatContactDao.Properties.Status.isNull(), ChatContactDao.Properties.Status.notEq(2))
                    .orderDesc(ChatContactDao.Properties.Version_id)
                    .limit(1)
                    .build()
                    .list();
            if (maxContactList == null || maxContactList.isEmpty()) return null;
            return maxContactList.get(0);
        } catch (Exception e) {
            Log.i("ChatDBManager", "getMaxContact: error: " + e.getMessage());
        }
        return null;
    }
}
