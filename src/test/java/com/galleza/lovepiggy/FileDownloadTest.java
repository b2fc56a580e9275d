/*
 * Runs FileDownloader against a MockWebServer, waiting on each download with toBlocking().first()
 * and reading the written file back to compare it with the served body. The second test queues a
 * response cut off mid-body and then a complete one for the same url, so the retry's file content
 * shows whether anything from the broken attempt was kept.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * File download: FileDownloader fetches the url and writes the body to a file in the app's cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloadTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadWritesFile() throws Exception {
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication()); // the app hands itself over at start
        server.start();
        server.enqueue(new MockResponse().setBody("svga-bytes-0123456789"));
        // The path carries the .svga name; the request path is checked below.
        String url = "http://127.0.0.1:" + server.getPort() + "/effect/1.svga";

        // Blocks until the download emits its file or throws.
        File file = FileDownloader.getInstance().download(url).toBlocking().first();

        assertEquals("/effect/1.svga", server.takeRequest().getPath());
        assertEquals("svga-bytes-0123456789", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** A download cut off halfway is not kept, so the next download fetches the whole file. */
    @Test
    public void interruptedDownloadIsNotKept() throws Exception {
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        server.start();
        // The body goes out in 4-byte chunks and the socket drops during it, so the first download
        // ends with an error after only part of the body was sent.
        server.enqueue(new MockResponse().setChunkedBody("svga-bytes-0123456789", 4).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        server.enqueue(new MockResponse().setBody("svga-bytes-0123456789"));
        String url = "http://127.0.0.1:" + server.getPort() + "/effect/2.svga";
        try {
            // The error surfaces from the blocking call as a RuntimeException and is swallowed
            // below.
            FileDownloader.getInstance().download(url).toBlocking().first();
        } catch (RuntimeException cut) {
            // the first download fails
        }

        File file = FileDownloader.getInstance().download(url).toBlocking().first();

        // Equals the full 21-character body only if nothing from the cut attempt is left in the
        // file.
        assertEquals("svga-bytes-0123456789", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
