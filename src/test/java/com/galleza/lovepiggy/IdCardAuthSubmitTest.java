/*
 * Drives AuthUploader.submit against a local MockWebServer that answers the domain lookup first
 * and the submit second. The test then reads the recorded request's path, query and body. It idles
 * the main looper until the Screen stub holds a result and checks that the result is a success.
 * tearDown undoes the shared DomainManager singleton and the local-ips property so the next test
 * starts from nothing.
 */
package com.galleza.lovepiggy;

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
import com.quavatro.cyvozo.business.commercial.gain.entity.CertificationDataDetailModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The identity card check sends the uploaded front and back image urls to App/api/cert/taxes-save and hears the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class IdCardAuthSubmitTest {
    /**
     * A new server per test instance serves both the domain answer and the App api, and tearDown
     * shuts it down.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Refresh is stopped on the existing instance before the static field is nulled, so a new
        // instance is not the one acted on; the next test then builds its DomainManager against
        // its own server.
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    /**
     * Only the upload result is kept, in an AtomicReference because the callback may arrive on a
     * thread other than the one polling it.
     */
    private static class Screen implements UploadResultCallback, AuthStatusCallback {
        final AtomicReference<ModelType<BaseModel>> result = new AtomicReference<>();

        @Override
        public void onUploadResult(ModelType<BaseModel> response) {
            result.set(response);
        }

        @Override
        public void onAuthStatus(CertificationDataDetailModel data) {
        }
    }

    @Test
    public void cardImagesAreSubmitted() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // The first queued body points the App domain at this server; the second, with dm_error 0,
        // answers the submit.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}"));
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        Screen screen = new Screen();
        new AuthUploader(screen).submit("card/front.jpg", "card/back.jpg", 2);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/cert/taxes-save", request.getRequestUrl().encodedPath());
        // Query and body are joined so the check holds whether the paths travel in the query
        // string or in a form body.
        String sent = request.getRequestUrl().query() + " " + request.getBody().readUtf8();
        assertTrue(sent, sent.contains("front.jpg") && sent.contains("back.jpg"));
        // At most 250 rounds of 20 ms, about 5 s, idling the main looper each round so a result
        // posted to it is delivered.
        for (int i = 0; i < 250 && screen.result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(screen.result.get());
        assertTrue(screen.result.get().success);
    }
}
