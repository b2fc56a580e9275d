/*
 * Each test runs the auto-track code against a local MockWebServer. The first two set an upload
 * url and an OkHttp client on a config, initialise the AutoTrackManager singleton, click views on
 * a Robolectric activity, then read back the requests posted to /log/upload. Each upload body is
 * gzip-compressed and holds one JSON record per line, so gunzip decodes it and each line is
 * searched for click events. Tear-down stops the server and clears the manager's mAutoTracks
 * field, because configPathsFilterClicks uses that field to tell when init has finished. The last
 * test checks that a GET with no url returns without throwing.
 */
package com.quavatro.cyvozo.autotrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatro.cyvozo.autotrack.model.AutoTrackBaseModel;
import com.quavatro.cyvozo.autotrack.model.AutoTrackRequest;
import com.quavatro.cyvozo.autotrack.model.AutoTrackResponse;
import com.quavatro.cyvozo.autotrack.network.NetworkManager;
import com.quavatro.cyvozo.autotrack.sign.RequestSigner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A click on a view of a started page is posted as a signed app_click event with the view's path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoTrackClickTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own server and its own
     * port.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Set back to null by reflection because configPathsFilterClicks polls this field until it
        // is non-null. If a previous test left it set, that wait would end before the new init had
        // run.
        ReflectionHelpers.setField(AutoTrackManager.getInstance(), "mAutoTracks", null);
    }

    @Test
    public void clickIsUploadedSigned() throws Exception {
        // Queued responses are handed out one per request, in order. Twenty matches the most
        // requests the read loop below will take.
        for (int i = 0; i < 20; i++) {
            server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}"));
        }
        server.start();
        AutoTrackConfig config = new AutoTrackConfig();
        config.appid = "app";
        config.uid = "42";
        config.biz = "lp";
        // The read loops keep only requests whose path starts with /log/upload, so other calls the
        // tracker makes to this server are skipped.
        config.uploadUrl = server.url("/log/upload").toString();
        config.httpClient = new OkHttpClient();
        AutoTrackManager.getInstance().initAutoTrack(RuntimeEnvironment.getApplication(), config);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Button button = new Button(controller.get());
        controller.get().setContentView(button);
        // The page is started, resumed and made visible before the click, so the button is
        // attached to a live window when it is tapped.
        controller.start().resume().visible();
        button.performClick();

        JSONObject click = null;
        // At most twenty requests are read, and the loop stops at the first click record.
        // takeRequest waits up to 10 s, and the assertNotNull fails the test if nothing arrives in
        // that time.
        for (int i = 0; i < 20 && click == null; i++) {
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull(request);
            if (request.getPath().startsWith("/log/upload")) {
                for (String line : gunzip(request.getBody().readByteArray()).split("\n")) {
                    JSONObject record = new JSONObject(line);
                    // The event id includes the config's biz: with biz "lp" it is "lp_app_click",
                    // while configPathsFilterClicks sets no biz and expects plain "app_click".
                    if ("lp_app_click".equals(record.getString("md_eid"))) {
                        click = record;
                    }
                }
            }
        }
        assertNotNull(click);
        // The path is the activity's simple name, then each view's class with its index in its
        // parent. The lone content Button is "Activity/Button[0]", and in the next test the second
        // child of a LinearLayout is "LinearLayout[0]/TextView[1]".
        assertEquals("Activity/Button[0]", click.getJSONObject("md_einfo").getString("xpath"));
        assertEquals("Activity", click.getJSONObject("md_einfo").getString("screen_name"));
        // md_chk must equal the signature built from this record's own md_etime parsed as a long,
        // the configured uid "42" and the record's md_session.
        assertEquals(RequestSigner.buildSignature(Long.parseLong(click.getString("md_etime")), "42",
                click.getString("md_session")), click.getString("md_chk"));
    }

    /** With a path list from the config request, only clicks on views whose path matches one are uploaded. */
    @Test
    public void configPathsFilterClicks() throws Exception {
        // A dispatcher replaces the response queue and answers each request by its path. Config
        // requests get one path regex, which the TextView's path matches and the Button's does
        // not; every other request gets dm_error 0.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().startsWith("/autotrack/config")
                        ? "{\"dm_error\":0,\"paths\":[\"Activity/.*TextView.*\"]}" : "{\"dm_error\":0}");
            }
        });
        server.start();
        // Capping the dispatcher at one request makes the client run its calls one at a time, so
        // they reach the server one after another.
        okhttp3.Dispatcher oneAtATime = new okhttp3.Dispatcher();
        oneAtATime.setMaxRequests(1);
        AutoTrackConfig config = new AutoTrackConfig();
        config.uploadUrl = server.url("/log/upload").toString();
        config.httpClient = new OkHttpClient.Builder().dispatcher(oneAtATime).build();
        AutoTrackManager.getInstance().initAutoTrack(RuntimeEnvironment.getApplication(), config);
        // Waits up to 500 × 20 ms = 10 s for init to fill mAutoTracks, so the clicks below happen
        // only after that.
        for (int i = 0; i < 500 && ReflectionHelpers.getField(AutoTrackManager.getInstance(), "mAutoTracks") == null; i++) {
            Thread.sleep(20);
        }

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        LinearLayout layout = new LinearLayout(controller.get());
        Button button = new Button(controller.get());
        TextView text = new TextView(controller.get());
        text.setOnClickListener(v -> { });
        layout.addView(button);
        layout.addView(text);
        controller.get().setContentView(layout);
        controller.start().resume().visible();
        button.performClick();
        text.performClick();

        List<String> clicked = new ArrayList<>();
        // Reads uploads until the TextView's path turns up. Any other app_click path read before
        // it is also collected, and that makes the final assertion fail.
        while (!clicked.contains("Activity/LinearLayout[0]/TextView[1]")) {
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull(request);
            if (request.getPath().startsWith("/log/upload")) {
                for (String line : gunzip(request.getBody().readByteArray()).split("\n")) {
                    JSONObject record = new JSONObject(line);
                    if ("app_click".equals(record.getString("md_eid"))) {
                        clicked.add(record.getJSONObject("md_einfo").getString("xpath"));
                    }
                }
            }
        }
        // The list must hold exactly one entry, the TextView's path, so the Button click must not
        // have been uploaded ahead of it.
        assertEquals(Collections.singletonList("Activity/LinearLayout[0]/TextView[1]"), clicked);
    }

    /** A GET request that has no url yet is dropped, not thrown back at its caller. */
    @Test
    public void getWithoutUrlIsDropped() {
        // The request gets a GET type but no url. The test passes only if getAsyncHttp returns
        // without an exception.
        NetworkManager.getInstance().init(new OkHttpClient());
        AutoTrackRequest request = new AutoTrackRequest();
        request.reqType = NetworkManager.REQ_TYPE.GET;
        NetworkManager.getInstance().getAsyncHttp(request, new AutoTrackResponse<>(AutoTrackBaseModel.class), null);
    }

    /**
     * Inflates the whole body in 1 KB reads until read returns -1, then decodes the bytes as
     * UTF-8.
     */
    private static String gunzip(byte[] data) throws Exception {
        try (GZIPInputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
