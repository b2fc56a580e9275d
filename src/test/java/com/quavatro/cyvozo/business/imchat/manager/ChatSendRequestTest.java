/*
 * Sends a private message through IMChatNetManager.sendMessage against a MockWebServer. It checks
 * the send request's path and query as well as the parsed answer. The server's two queued
 * responses come in order: first a domain config that points the App domain at the server itself,
 * then the send result. DomainManager is a singleton, so tearDown resets it and the local-IP
 * system property to keep later tests independent.
 */
package com.quavatro.cyvozo.business.imchat.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ResponseType;
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A private message goes to App/api/v2/message/send with its peer and seq id; the server's answer decides. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ChatSendRequestTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Domain refresh is stopped before the server shuts down, so no pending refresh hits a
        // closed port.
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        // Clearing the static singleton by reflection makes the next test build a DomainManager
        // that reads its own LOCAL_IPS_PROPERTY.
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void messageIsSentToPeer() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // The send answer has refresh 1 in data. The test expects it parsed into the result's
        // refresh field and dm_error 0 to count as success.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"refresh\":1}}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        // toBlocking().single() waits for the one emission of the observable and fails if it
        // errors or emits a number of items other than one. The 42 and 777 are the values checked
        // as peer_id and seq_id.
        ResponseType<IMChatSendResult> response = IMChatNetManager
                .sendMessage("{\"text\":\"hello\"}", "kiki", 1, 42, 777)
                .toBlocking().single();

        // takeRequest returns null after 5 seconds with no request, which would fail at
        // getRequestUrl on the next line.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        HttpUrl url = request.getRequestUrl();
        assertEquals("/api/v2/message/send", url.encodedPath());
        assertEquals("42", url.queryParameter("peer_id"));
        assertEquals("777", url.queryParameter("seq_id"));
        assertTrue(response.isSuccess());
        assertEquals(1, response.getResult().refresh);
    }
}
