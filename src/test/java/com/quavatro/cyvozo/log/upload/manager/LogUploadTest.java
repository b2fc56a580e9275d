/*
 * Holds two tests. One runs a log upload end to end against a mock server; the other checks how
 * the upload dialog handles the back key. The upload test queues three answers in the order the
 * code must ask: domain config naming the Uploadlog host, a token answer giving method, url and
 * headers, then a bare 200 for the upload. Because queued answers are handed out in order, any
 * other call order would get the wrong body. After the requests are checked, the main looper is
 * pumped until the url callback fires.
 */
package com.quavatro.cyvozo.log.upload.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.log.upload.ui.IKLogUploadDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A log upload zips the log directory, asks the Uploadlog host for an upload url and sends the zip
 * there with the headers it was given; the caller gets the url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LogUploadTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * Stops domain refreshing, shuts the server, clears the local-ips property and drops the
     * DomainManager instance, so the next test builds its domains afresh.
     */
    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void zipIsSentToTheUrlTheTokenGives() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"Uploadlog\":\"http://" + local + "\"}}"));
        String target = "http://" + local + "/bucket/log.zip";
        // The token answer holds a one-element list. The upload must use that element's method,
        // url and headers, and each header name maps to a list of values, here X-Upload-Key to
        // ["k1"].
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"response\":[{\"method\":\"PUT\",\"url\":\""
                + target + "\",\"headers\":{\"X-Upload-Key\":[\"k1\"]}}]}"));
        server.enqueue(new MockResponse().setResponseCode(200));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        // Puts one file, app.log, holding the 9 bytes "hello log", under filesDir/logs. The zip
        // should then have exactly one entry to check.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "app.log"))) {
            out.write("hello log".getBytes("UTF-8"));
        }
        ArrayList<String> dirs = new ArrayList<>();
        dirs.add(dir.getAbsolutePath());
        // A one-element array so the lambda can store the url, since a lambda may only capture
        // effectively final locals.
        final String[] result = new String[1];
        LogUploadManager.getInstance().uploadLogs(RuntimeEnvironment.getApplication(), "meetstar", "42", dirs,
                url -> result[0] = url);

        // Each takeRequest waits up to 5 seconds; the first request taken here is expected to be
        // the token call.
        RecordedRequest token = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/upload/token", token.getRequestUrl().encodedPath());
        RecordedRequest upload = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(upload);
        assertEquals("PUT", upload.getMethod());
        assertEquals("/bucket/log.zip", upload.getPath());
        assertEquals("k1", upload.getHeader("X-Upload-Key"));
        // Reads the PUT body back as a zip. The first entry's name is the file name with a 1_
        // prefix, so app.log is stored as 1_app.log.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(upload.getBody().readByteArray()))) {
            ZipEntry entry = zip.getNextEntry();
            assertEquals("1_app.log", entry.getName());
        }
        // The callback may land on the main thread after the upload finishes. The loop sleeps 20
        // ms and drains the main looper, up to 100 times (about 2 seconds), and stops as soon as a
        // url arrives.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(target, result[0]);
    }

    /** Back on the upload dialog closes it and tells its dismiss callback so (1). */
    @Test
    public void backOnTheDialogTellsItsCallback() {
        // setup() takes the activity through create, start and resume, so the dialog has a live
        // window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IKLogUploadDialog dialog = new IKLogUploadDialog(activity);
        final List<Integer> dismissed = new ArrayList<>();
        // Each call to the dismiss callback appends its Integer argument; the test expects exactly
        // one call, with 1.
        dialog.setDismissCallback(dismissed::add);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        // Only an ACTION_DOWN event is dispatched to the decor view and no ACTION_UP follows, so
        // the assertions hold only if the dialog reacts to the down event alone.
        dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList(1), dismissed);
    }
}
