/*
 * Stores five messages for peer 42 and one for peer 7 in the chat database, then reads peer 42's
 * thread back twice: first the latest page, then the page older than a given message id. The
 * helper gives each message the same value for msgid and seq_id, so ordering by either one gives
 * the same order.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.ralmevia.chatdata.entity.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A chat thread's messages kept in the chat database come back newest first, one page at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatThreadHistoryTest {

    /**
     * Builds a message with status 0 whose id serves as both msgid and seq_id; content is what
     * later tells messages apart.
     */
    private static ChatMessage message(long msgid, int peerId, String content) {
        ChatMessage m = new ChatMessage();
        m.setMsgid(msgid);
        m.setSeq_id(msgid);
        m.setPeer_id(peerId);
        m.setContent(content);
        m.setStatus(0);
        return m;
    }

    @Test
    public void storedMessagesPageBackwards() {
        // Set before any ChatDbManager call below.
        GlobalContext.application = RuntimeEnvironment.getApplication();
        List<ChatMessage> thread = new ArrayList<>();
        for (long id = 1; id <= 5; id++) {
            thread.add(message(id, 42, "m" + id));
        }
        ChatDbManager.insertMessages(thread, 42);
        List<ChatMessage> otherThread = new ArrayList<>();
        otherThread.add(message(9, 7, "other peer"));
        // Peer 7's message has id 9, higher than any of peer 42's, so it would head the latest
        // page if the reads did not keep to the peer.
        ChatDbManager.insertMessages(otherThread, 7);

        // Asking for 2 of peer 42's five messages gives ids 5 and 4, newest first.
        List<ChatMessage> latest = ChatDbManager.getLatestMessages(2, 42);
        assertNotNull(latest);
        assertEquals(2, latest.size());
        assertEquals(5, latest.get(0).getMsgid());
        assertEquals(4, latest.get(1).getMsgid());

        // With limit 10 and id 4 as the boundary, only ids 3, 2 and 1 are older, so three come
        // back, and m3, the one just below the boundary, comes first.
        List<ChatMessage> older = ChatDbManager.getMessageHistory(10, 42, 4);
        assertEquals(3, older.size());
        assertEquals("m3", older.get(0).getContent());
    }
}
