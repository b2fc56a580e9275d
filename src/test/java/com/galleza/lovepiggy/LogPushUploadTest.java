/*
 * Starts a LocalApi on a fresh DomainManager with canned answers by path, then runs
 * SuperAdminPermissionChecker.checkPermission. The test waits for the log report request and
 * checks that the archive PUT reached the server and that the report names its url.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertTrue;

import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** When the super-admin check answers log_flag 1, the app uploads its logs and reports the file's url (App/api/log/report). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LogPushUploadTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void logFlagUploadsAndReportsLogs() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/super/check", "{\"dm_error\":0,\"super\":0,\"log_flag\":1}");
        // The DomainManager singleton is stopped and dropped before the local api starts, so it is
        // built afresh against this server.
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LocalApi.start(server, answers, 90);
        // This answer is added after start because it needs the server's port; it sends the
        // uploader to PUT the archive to /cdn/app.zip on the same server.
        answers.put("/api/upload/token", "{\"dm_error\":0,\"response\":[{\"method\":\"PUT\",\"url\":\"http://127.0.0.1:"
                + server.getPort() + "/cdn/app.zip\",\"headers\":{\"X-Key\":[\"k\"]}}]}");

        new SuperAdminPermissionChecker().checkPermission();
        LocalApi.waitFor(() -> LocalApi.asked("/api/log/report") != null);
        assertTrue(LocalApi.asked("/cdn/app.zip") != null);
        // The report carries the file url form-encoded, so its slashes show as %2F.
        assertTrue(LocalApi.asked("/api/log/report").contains("%2Fcdn%2Fapp.zip"));
    }
}
