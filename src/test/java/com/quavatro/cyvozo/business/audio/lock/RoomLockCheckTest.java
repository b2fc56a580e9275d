/*
 * Calls LockRoomModel.getRoomPsw against a MockWebServer whose queued answers are first the domain
 * map, then the lock answer. The listener writes either the parsed model or the failure code into
 * a shared slot, which the test polls while idling the main looper. The recorded request is
 * checked for the GetRoomPsw path and the room id before the parsed flags are read.
 */
package com.quavatro.cyvozo.business.audio.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.ApiResponseListener;
import com.quavatro.cyvozo.business.audio.lock.pojo.GetRoomPsw;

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
 * Room lock: before entering, the room's lock state is asked of the App host; a locked room that
 * needs a password reads as such.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomLockCheckTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Stops the domain refresh before the server shuts, then clears the address property and
        // DomainManager's static instance, so the next test starts without this one's state.
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void lockedRoomNeedsPassword() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // The data field is itself a JSON string, escaped inside the outer JSON. It holds lock set
        // to lock and need_pwd set to the string true.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\","
                + "\"data\":\"{\\\"lock\\\":\\\"lock\\\",\\\"need_pwd\\\":\\\"true\\\"}\"}"));

        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        LocalDomains.prepare(app, server);

        final Object[] outcome = new Object[1];
        LockRoomModel.getRoomPsw(7, "live-3", new ApiResponseListener<JsonModelResponse<GetRoomPsw>>() {
            @Override
            public void onSuccess(JsonModelResponse<GetRoomPsw> response) {
                outcome[0] = response.getModel();
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                outcome[0] = errorCode;
            }
        }).subscribeAndIgnore();

        // Waits up to 5 seconds; a null request here means the call never reached the server.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/room_oper_buz/RoomOperBuzService/GetRoomPsw", request.getRequestUrl().encodedPath());
        // The room id may go in the query or the body, so both are searched together. The joined
        // text is the failure message.
        String sent = request.getRequestUrl() + " " + request.getBody().readUtf8();
        assertTrue(sent, sent.contains("live-3"));
        // About 5 seconds in 20 ms steps, with the main looper idled so that callbacks posted
        // there can run.
        for (int i = 0; i < 250 && outcome[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the call failed, the slot holds the Integer code and this cast fails the test; if
        // nothing arrived, it is null and the calls below throw.
        GetRoomPsw psw = (GetRoomPsw) outcome[0];
        assertTrue(psw.hasPsw());
        assertTrue(psw.needPsw());
    }
}
