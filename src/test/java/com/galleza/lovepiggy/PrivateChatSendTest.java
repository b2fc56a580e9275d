/*
 * Sends a text chat message through ChatManagerImpl against a MockWebServer reached through the
 * domain setup, then checks the request, both callbacks and the stored message. The server's
 * address is handed to the domain code through a system property, and MockWebServer serves the
 * queued answers in order: first a domain answer mapping App to the server's own address, then the
 * send's answer. sendMessage returns an rx Observable that does nothing until subscribed. The test
 * polls the main looper until completion because callbacks may be posted there. tearDown stops the
 * domain refresh and resets the singleton so no state reaches the next test.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageTextContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendResult;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.IChatMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A text typed in a private chat goes to App/api/v2/message/send for the peer; once the server
 * takes it the chat is told (code 0) and the stored message is marked sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PrivateChatSendTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Stops the refresh, shuts the server, clears the property and nulls DomainManager's
        // static instance, so the next test builds a fresh manager against its own server and
        // address.
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void textIsSentToPeerAndStoredAsSent() throws Exception {
        GlobalContext.application = RuntimeEnvironment.getApplication();
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // Served first: maps the App domain to this server, so the send request comes back here.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // Served second: the send's answer, with dm_error 0.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"refresh\":0}"));
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        ChatManagerImpl manager = new ChatManagerImpl();
        UserModel self = new UserModel();
        self.id = 5;
        self.nick = "me";
        UserModel peer = new UserModel();
        peer.id = 44;
        manager.setSelfUser(self);
        manager.setPeerUser(peer);

        IMChatContent content = new IMChatContent();
        content.text_content = new IMChatMessageTextContent();
        content.text_content.content = "hello";

        final List<Integer> statuses = new ArrayList<>();
        // Starts at -2 so the later check for 0 can pass only if the IM callback wrote it.
        final int[] answer = {-2};
        // Single-element arrays let the anonymous callbacks write results the test method then
        // reads.
        final boolean[] done = new boolean[1];
        // 777L is the sequence id, which must appear in the request as seq_id=777; doOnCompleted
        // sets done for the polling loop below.
        manager.sendMessage(content, 1, manager.getSelfId(), 777L, new MessageDispatcher.SendListener() {
            @Override
            public void onResult(IChatMessage message, int code) {
                statuses.add(code);
            }
        }, new IMChatContract.IMChatCallback() {
            @Override
            public void onResult(IChatMessage result, IMChatSendResult cargo, int networkStatus, String returnType) {
                answer[0] = networkStatus;
            }
        }).doOnCompleted(new rx.functions.Action0() {
            @Override
            public void call() {
                done[0] = true;
            }
        }).subscribe();

        // Up to 300 rounds of 20 ms (about 6 s); each round sleeps so network threads can work,
        // then runs main-looper tasks, and the loop stops as soon as done is set.
        for (int i = 0; i < 300 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);

        // Waits up to 5 s for the next recorded request, which must be the send.
        RecordedRequest send = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/v2/message/send", send.getRequestUrl().encodedPath());
        // URL and body are joined so the checks pass whether the fields travel in the query string
        // or in a form body.
        String sent = send.getRequestUrl().toString() + send.getBody().readUtf8();
        assertTrue(sent, sent.contains("peer_id=44"));
        assertTrue(sent, sent.contains("seq_id=777"));

        // The IM callback saw network status 0, the send listener first reported 0 and last
        // reported 1, and the message stored for peer 44 is the only one and has status 0.
        assertEquals(0, answer[0]);
        assertEquals(0, (int) statuses.get(0));
        assertEquals(1, (int) statuses.get(statuses.size() - 1));
        List<ChatMessage> stored = ChatDataHelper.loadLatestMessages(10, 44);
        assertEquals(1, stored.size());
        assertEquals(0, stored.get(0).getStatus());
    }
}
