/*
 * Initialises the tracker with a test config whose OkHttp client records each request and its
 * body, then answers with a canned 200 JSON reply. After one login-click event is sent, the test
 * takes the first captured upload. It checks the method, the path, the uid query value and the
 * gunzipped body fields.
 */
package com.quavatro.cyvozo.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavatro.cyvozo.mechanism.track.codegen.TrackLoginClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/** A batched tracking event goes out gzipped to the tracking upload url with the common values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackEventUploadTest {

    @Test
    public void queuedEventIsUploadedInNextBatch() throws Exception {
        LinkedBlockingQueue<Request> sent = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<byte[]> bodies = new LinkedBlockingQueue<>();
        // The interceptor never calls chain.proceed, so the host in the upload url is never
        // contacted. It runs on whichever thread the tracker uploads from, which is why the
        // captures go through blocking queues.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            Buffer buffer = new Buffer();
            // The body is copied into bodies before the request goes into sent. By the time sent
            // yields a request, its bytes are already queued, so the untimed poll below cannot
            // come back empty.
            request.body().writeTo(buffer);
            bodies.add(buffer.readByteArray());
            sent.add(request);
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{\"dm_error\":0,\"error_msg\":\"\"}"))
                    .build();
        }).build();

        Trackers.getInstance().init(RuntimeEnvironment.getApplication(), new TestConfig(client));
        TrackLoginClick event = new TrackLoginClick();
        event.platform = "phone";
        Trackers.getInstance().sendTrackData(event);

        // Returns null if nothing is uploaded within 10 s, which makes the next line throw.
        Request request = sent.poll(10, TimeUnit.SECONDS);
        assertEquals("POST", request.method());
        assertEquals("/log/upload", request.url().encodedPath());
        // "42" comes from TestConfig.getUid.
        assertEquals("42", request.url().queryParameter("uid"));
        String text = gunzip(bodies.poll());
        // Substring checks let the JSON fields appear in any order, and the whole body text is
        // passed as the failure message.
        assertTrue(text, text.contains("\"md_eid\":\"lp_login_click\""));
        assertTrue(text, text.contains("\"md_etype\":\"click\""));
        assertTrue(text, text.contains("\"platform\":\"phone\""));
    }

    private static String gunzip(byte[] data) throws Exception {
        // Inflates the whole gzip stream in 1 KB chunks and decodes it as UTF-8. Data without a
        // gzip header makes the stream throw.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * Supplies fixed values for each tracker setting. The upload url's path and the uid are the
     * ones the assertions look for, and the client is the intercepting one built in the test.
     */
    private static final class TestConfig implements TrackerConfig {
        private final OkHttpClient client;

        TestConfig(OkHttpClient client) {
            this.client = client;
        }

        @Override public String getUid() { return "42"; }
        @Override public String getUploadUrl() { return "http://maidian.test/log/upload"; }
        @Override public String getCv() { return "1.0.0"; }
        @Override public String getCC() { return "1"; }
        @Override public String getLc() { return "lc"; }
        @Override public String getDevi() { return "dev"; }
        @Override public String getSmid() { return "smid"; }
        @Override public String getOaid() { return "oaid"; }
        @Override public String getBiz() { return "lp"; }
        @Override public OkHttpClient getOkHttpClient() { return client; }
        @Override public int getRetryInterval() { return 1; }
    }
}
