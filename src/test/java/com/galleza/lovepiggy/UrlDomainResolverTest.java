/*
 * Starts a local API with LocalApi, removes the Img2ik entry from DomainManager's domain map by
 * reflection, then checks two rewrites. An image url whose key is missing keeps its key prefix as
 * written, while an App url is rewritten to the mock server's address.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** A url key that the server's domain list lacks (an image host) leaves the url as written instead of failing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UrlDomainResolverTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void missingKeyKeepsTheUrl() throws Exception {
        LocalApi.start(server, Collections.<String, String>emptyMap(), 5201);
        // getField hands back the map object held by the singleton, so removing the key changes
        // what DomainManager resolves.
        Map<String, String> domains = ReflectionHelpers.getField(DomainManager.getInstance(), "mDomains");
        domains.remove("Img2ik");

        // Example: "face.jpg" gets the "Img2ik/" prefix but no host, because the key was removed
        // above.
        assertEquals("Img2ik/face.jpg", ImageUrlHelper.withImagePrefix("face.jpg"));
        assertEquals("http://127.0.0.1:" + server.getPort() + "/api/x", UrlDomainResolver.INSTANCE.rewrite("App/api/x"));
    }
}
