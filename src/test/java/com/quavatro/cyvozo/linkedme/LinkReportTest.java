/*
 * Sends a deep link into MiddleActivity under Robolectric, with a local mock server standing in
 * for the network. The test then checks two things: that a report request carrying the link and
 * its share_id went out, and that LinkMeProcessor kept the link. A dispatcher routes by path, so
 * the domain-config fetch and the report can arrive in any order. The application is handed to
 * ApplicationContextHolder and LocalDomains is primed before the activity exists. tearDown resets
 * the domain and LinkMeProcessor state afterwards.
 */
package com.quavatro.cyvozo.linkedme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.LinkMeProcessor;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.microquation.linkedme.android.util.LinkProperties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Link report: a deep link handed to MiddleActivity is reported to App/api/linkme/report and kept for login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LinkReportTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * Stops domain refreshing before the server shuts down, then clears the local-ips property and
     * drops the DomainManager instance by reflection. It also blanks LinkMeProcessor's link
     * properties and current link, so nothing set here reaches a later test in the same sandbox.
     */
    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LinkMeProcessor.INSTANCE.setLinkPropertiesValue(null);
        LinkMeProcessor.INSTANCE.setCurrentLink("");
    }

    @Test
    public void linkIsReported() throws Exception {
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The config answer maps the App host back to this same server, which is how the
                // report request ends up here. Every other path gets a generic dm_error 0 success
                // body.
                if (request.getRequestUrl().encodedPath().endsWith("/appconfig/get_raw")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}");
                }
                return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        ApplicationContextHolder.setContext(app);
        LocalDomains.prepare(app, server);

        // lmLink holds the link and controlParams holds share_id 77 and feature room. The report
        // is expected to echo the link and share_id.
        LinkProperties link = new LinkProperties();
        link.lmLink = "https://lkme.cc/ab";
        link.channel = "wechat";
        link.controlParams.put("share_id", "77");
        link.controlParams.put("feature", "room");
        // Only create() is driven, so whatever sends the report has to start in onCreate or in
        // work posted to the main looper, which the idle() below drains.
        Robolectric.buildActivity(MiddleActivity.class,
                new Intent(app, MiddleActivity.class).putExtra("lmLinkProperties", link)).create();
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest report = null;
        // Takes requests one at a time, waiting up to 10 seconds for each, and skips any whose url
        // lacks linkme/report, such as the config fetch. A null from takeRequest means the wait
        // ran out; it ends the loop and leaves report null for the assertion.
        for (RecordedRequest r; report == null && (r = server.takeRequest(10, TimeUnit.SECONDS)) != null; ) {
            if (r.getRequestUrl().toString().contains("linkme/report")) {
                report = r;
            }
        }
        assertNotNull(report);
        // Joins url and body with & and url-decodes the result. share_id=77 is then found whether
        // it travelled in the query or in a form body, and whether or not it was percent-encoded.
        String sent = URLDecoder.decode(report.getRequestUrl() + "&" + report.getBody().readUtf8(), "UTF-8");
        assertTrue(sent, sent.contains("share_id=77") && sent.contains("link=https://lkme.cc/ab"));
        // The remembered link must equal lmLink exactly; tearDown resets it to an empty string.
        assertEquals("https://lkme.cc/ab", LinkMeProcessor.INSTANCE.getCurrentLink());
    }
}
