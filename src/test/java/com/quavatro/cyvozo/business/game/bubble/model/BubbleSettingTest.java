/*
 * Queues three answers in order on a MockWebServer: the domain config pointing the App host here,
 * a success for the ON call and a 403 refusal for the OFF call. GameBubbleModelImpl.setSetting is
 * called twice with the same id. After each call the test reads the posted form body and polls
 * until the listener has filled its outcome slot, so the order of the enqueued answers must match
 * the order of the calls.
 */
package com.quavatro.cyvozo.business.game.bubble.model;

import static org.junit.Assert.assertEquals;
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
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleSetting;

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
 * Bubble game setting: turning a switch on posts business "bubble", its id and value 2 to
 * App/user/base/switch; a refusal from the server reaches the callback as a failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BubbleSettingTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void switchOnPostsSetting() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // Enqueued answers are served strictly in the order requests arrive, unlike the
        // dispatchers in the view-model tests, so an extra request would take the wrong body.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":403,\"error_msg\":\"busy\"}"));

        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        LocalDomains.prepare(app, server);

        // Slot 0 holds the ON outcome (the model on success, the error code on failure) and slot 1
        // the OFF outcome; the array lets the anonymous listeners write back.
        final Object[] outcome = new Object[2];
        GameBubbleModelImpl model = new GameBubbleModelImpl();
        model.setSetting(3, IGameBubbleModel.InkeSwitch.ON, new ApiResponseListener<JsonModelResponse<GameBubbleSetting>>() {
            @Override
            public void onSuccess(JsonModelResponse<GameBubbleSetting> response) {
                outcome[0] = response.getModel();
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                outcome[0] = errorCode;
            }
        }).subscribeAndIgnore();

        // Waits up to 5 s; the path asserted here has no /api prefix, unlike the family endpoints.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/user/base/switch", request.getRequestUrl().encodedPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("business=bubble"));
        assertTrue(body, body.contains("id=3"));
        // ON is sent as value=2; the second call below checks that OFF is sent as value=1.
        assertTrue(body, body.contains("value=2"));
        for (int i = 0; i < 250 && outcome[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A dm_error of 0 arrives through onSuccess, so slot 0 holds a GameBubbleSetting, whose
        // isSuccess is checked.
        assertTrue(((GameBubbleSetting) outcome[0]).isSuccess());

        model.setSetting(3, IGameBubbleModel.InkeSwitch.OFF, new ApiResponseListener<JsonModelResponse<GameBubbleSetting>>() {
            @Override
            public void onSuccess(JsonModelResponse<GameBubbleSetting> response) {
                outcome[1] = "ok";
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                outcome[1] = errorCode;
            }
        }).subscribeAndIgnore();
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().contains("value=1"));
        for (int i = 0; i < 250 && outcome[1] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The 403 in the third queued answer reaches onFail as its error code, autoboxed into slot
        // 1.
        assertEquals(403, outcome[1]);
    }
}
