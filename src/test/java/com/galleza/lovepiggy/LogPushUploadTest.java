package com.galleza.lovepiggy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** When the super-admin check answers log_flag 1, the app uploads its logs and reports the file's url (App/api/log/report). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LogPushUploadTest {
    private final MockWebServer server = new MockWebServer();
    private final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void logFlagUploadsAndReportsLogs() throws Exception {
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                requests.add(request.getMethod() + " " + path + ("POST".equals(request.getMethod()) ? " " + request.getBody().readUtf8() : ""));
                String body = "{\"dm_error\":0}";
                if (path.endsWith("/appconfig/get_raw")) {
                    body = "{\"code\":0,\"data\":{\"App\":\"http://" + local + "\",\"Uploadlog\":\"http://" + local + "\"}}";
                } else if (path.endsWith("/super/check")) {
                    body = "{\"dm_error\":0,\"super\":0,\"log_flag\":1}";
                } else if (path.endsWith("/api/upload/token")) {
                    body = "{\"dm_error\":0,\"response\":[{\"method\":\"PUT\",\"url\":\"http://" + local
                            + "/cdn/app.zip\",\"headers\":{\"X-Key\":[\"k\"]}}]}";
                }
                return new MockResponse().setBody(body);
            }
        });
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        new SuperAdminPermissionChecker().checkPermission();
        for (int i = 0; i < 300 && !requests.toString().contains("/api/log/report"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String sent = requests.toString();
        assertTrue(sent, sent.contains("PUT /cdn/app.zip"));
        assertTrue(sent, sent.contains("POST /api/log/report url=") && sent.contains("%2Fcdn%2Fapp.zip"));
    }
}
