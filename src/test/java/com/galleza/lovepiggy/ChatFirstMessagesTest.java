/*
 * Logs in user 5, maps the App domain to a MockWebServer that answers with one text message from
 * peer 43, and asks a ChatManagerImpl for the first messages with that peer. While waiting for the
 * fetch request, the test idles the main looper, then checks the request's path and peer_id. It
 * then waits for a non-empty list through the ResultAction and turns its first message into a UI
 * line. tearDown resets the domain setup and logs out.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.ralmevia.chatdata.entity.IChatMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Opening a private chat asks App/api/v2/message/fetch for the peer's newest messages and shows
 * them (a received text becomes a chat line from the peer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ChatFirstMessagesTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LoginManager.getInstance().logout();
    }

    @Test
    public void newestMessagesOfPeerAreShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.application = app;
        ApplicationContextHolder.setApplication(app);
        LoginResultModel login = new LoginResultModel();
        login.uid = 5;
        login.session = "s-5";
        // The uid 5 matches the id of the self user set next.
        LoginManager.getInstance().updateLoginResult(login);
        UserModel self = new UserModel();
        self.id = 5;
        UserManager.getInstance().setUser(self);

        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // One message: peer_id 43, is_sender 0, msgid 101, seq_id 11 and the text hi.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"messages\":[{\"peer_id\":43,"
                + "\"msgid\":101,\"type\":1,\"is_sender\":0,\"seq_id\":11,\"version_id\":3,\"create_time\":1000,"
                + "\"content\":{\"text_content\":{\"content\":\"hi\"}}}]}"));
        LocalDomains.prepare(app, server);

        ChatManagerImpl manager = new ChatManagerImpl();
        UserModel peer = new UserModel();
        peer.id = 43;
        manager.setSelfUser(self);
        manager.setPeerUser(peer);

        final Object[] shown = new Object[1];
        // The callback keeps only a non-empty list, so a list shown before the fetch, which is
        // empty here with nothing stored, is not taken as the result.
        manager.fetchFirstMessages(43, new ResultAction<List<IChatMessage>>() {
            @Override
            public void call(List<IChatMessage> messages) {
                if (messages != null && !messages.isEmpty()) {
                    shown[0] = messages;
                }
            }
        }).subscribe();

        // the stored messages are shown on the main thread before the server is asked
        RecordedRequest fetch = null;
        // Each round idles the main looper first, because the stored messages must be shown there
        // before the request goes out, then waits 20 ms for it, for up to 250 rounds.
        for (int i = 0; i < 250 && fetch == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            fetch = server.takeRequest(20, TimeUnit.MILLISECONDS);
        }
        HttpUrl url = fetch.getRequestUrl();
        assertEquals("/api/v2/message/fetch", url.encodedPath());
        assertEquals("43", url.queryParameter("peer_id"));
        // Then polls up to 250 × 20 ms for the parsed messages to reach the callback.
        for (int i = 0; i < 250 && shown[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(shown[0]);
        @SuppressWarnings("unchecked")
        IChatMessage message = ((List<IChatMessage>) shown[0]).get(0);
        assertEquals(101, message.getMsgid());
        // Converted with the message's own seq_id, 11 here; since is_sender is 0, the line is
        // attributed to peer 43.
        UiMessageEntity line = manager.toUiMessage(message, message.getSeq_id());
        assertEquals("hi", line.getMsgUiText());
        assertEquals("43", line.getMsgUiUser().getId());
    }
}
