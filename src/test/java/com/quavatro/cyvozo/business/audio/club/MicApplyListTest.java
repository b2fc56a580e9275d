/*
 * Checks AudioClubNetManager.requestLinkList end to end against a MockWebServer. A domain answer
 * that points the App host at the server is queued ahead of the link list answer. The test then
 * inspects the recorded request and the parsed entity. Both callbacks write into one shared slot,
 * which a polling loop watches while idling the main looper. A failure therefore shows up as its
 * code in the assertion message rather than as a bare timeout.
 */
package com.quavatro.cyvozo.business.audio.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ParsedResult;
import com.galleza.lovepiggy.ResponseCallback;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyListEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Mic apply list: the room's waiting users come from App/api/live/link_list (room id sent as id)
 * and reach the callback in order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MicApplyListTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Stops the domain refresh, then shuts the server, removes the address property and clears
        // DomainManager's static instance, so the next test does not see this one's state.
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void applyListArrives() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // Two waiting users in this order: id 11 with slt 2, then id 12, bob, with slt 0. The
        // assertions below check that this order survives parsing.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"list\":["
                + "{\"id\":11,\"nick\":\"ann\",\"slt\":2},{\"id\":12,\"nick\":\"bob\",\"slt\":0}]}}"));

        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        LocalDomains.prepare(app, server);

        // Holds whatever either callback delivers; it stays null until an answer arrives.
        final Object[] outcome = new Object[1];
        AudioClubNetManager.requestLinkList("room42", new ResponseCallback<ParsedResult<LinkApplyListEntity>>() {
            @Override
            public void onSuccess(ParsedResult<LinkApplyListEntity> result) {
                outcome[0] = result.getData();
            }

            @Override
            public void onFail(int code, String message) {
                outcome[0] = code;
            }
        }).subscribe();

        // Waits up to 5 seconds for the call. The room id passed in, room42, must show up as the
        // id query parameter.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/live/link_list", request.getRequestUrl().encodedPath());
        assertEquals("room42", request.getRequestUrl().queryParameter("id"));
        // 250 rounds of 20 ms give the callback about 5 seconds. Idling the main looper lets any
        // callback posted there run.
        for (int i = 0; i < 250 && outcome[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The slot's text is the failure message, so an error code is reported instead of a bare
        // false.
        assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof LinkApplyListEntity);
        LinkApplyListEntity list = (LinkApplyListEntity) outcome[0];
        assertEquals(2, list.list.size());
        assertEquals(11, list.list.get(0).id);
        assertEquals(2, list.list.get(0).slt);
        assertEquals("bob", list.list.get(1).nick);
    }
}
