/*
 * Sends a text message to peer 43 through a ChatMessageManager whose send step sets msgid 900 and
 * status 0, and collects each status the SendCallback reports. After the chain completes, the chat
 * store must list one message for 43 with that msgid, content and status. The contact for 43 must
 * point at msgid 900 and hold the same content.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A private message being sent is stored with its conversation, reported created then sent, and
 * listed from the chat store with the server's msgid once the send went through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMessageSendTest {

    @Test
    public void sentMessageIsStoredAndListed() throws Exception {
        GlobalContext.application = RuntimeEnvironment.getApplication();
        ChatMessageManager<ChatMessage, ChatContact> manager = new ChatMessageManager<>();

        SendParams params = new SendParams();
        params.peerId = 43;
        params.seqId = 777;
        params.type = 1;
        params.content = "{\"text\":\"hello\"}";
        // user is a JSON string holding the peer id 43, and content is stored and compared as the
        // raw string.
        params.user = "{\"id\":43}";

        final List<Integer> statuses = new ArrayList<>();
        final boolean[] done = new boolean[1];
        // The function passed here is the send step: it receives the message and returns a Chain
        // that emits it back.
        manager.sendMessage(false, params, new Func<ChatMessage, Chain<ChatMessage>>() {
            @Override
            public Chain<ChatMessage> call(ChatMessage message) {
                // the server takes the message and gives it its msgid
                message.setMsgid(900);
                message.setStatus(0);
                return Chain.just(message);
            }
        }, new ChatManager.SendCallback<ChatMessage>() {
            @Override
            public void onStatusChanged(ChatMessage message, int status) {
                statuses.add(status);
            }
        }).subscribe(new rx.Subscriber<ChatMessage>() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                // If this error never reaches the test thread, done stays false and the assertTrue
                // below fails.
                throw new AssertionError(e);
            }

            @Override
            public void onNext(ChatMessage message) {
            }
        });
        // Up to 200 rounds of 10 ms, idling the main looper each round so any work posted there
        // can run.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
        // The first reported status is 0 and the last is 1.
        assertEquals(0, (int) statuses.get(0));
        assertEquals(1, (int) statuses.get(statuses.size() - 1));

        // Asks for at most 10 of the newest messages with peer 43; exactly one must be there, the
        // one just sent.
        List<ChatMessage> listed = ChatDataHelper.loadLatestMessages(10, 43);
        assertEquals(1, listed.size());
        assertEquals(900, listed.get(0).getMsgid());
        assertEquals("{\"text\":\"hello\"}", listed.get(0).getContent());
        assertEquals(0, listed.get(0).getStatus());

        ChatContact contact = ChatDataHelper.findContact(43);
        assertNotNull(contact);
        assertEquals(900, contact.getLast_msgid());
        // The contact's last_msg is a JSON object whose content field holds the message's content
        // string.
        assertEquals("{\"text\":\"hello\"}", new JSONObject(contact.getLast_msg()).getString("content"));
    }
}
