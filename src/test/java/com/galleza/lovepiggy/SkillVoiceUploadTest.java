/*
 * Queues a domain list that maps the Upload key to the mock server, then an upload answer carrying
 * a url, and uploads a small temporary file with UploadHelper.uploadVoice. The call is made
 * blocking with toBlocking().single(), so the result is ready when it returns. The recorded
 * request must be a POST to /upload/voice with a body longer than the file's four bytes.
 * extractUrl must then read the url field back from the result.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A recorded skill voice is posted to Upload/upload/voice and the url the server gives back is read from the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SkillVoiceUploadTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * Stops domain refreshing and shuts the server, then clears the property and the DomainManager
     * singleton, so a later test sets up its domains from scratch.
     */
    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void voiceIsUploadedAndItsUrlRead() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"Upload\":\"http://" + local + "\"}}"));
        // The url is a relative path; the last assertion expects extractUrl to return it
        // unchanged.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"url\":\"voice/skill.m4a\"}"));
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        File voice = File.createTempFile("skill", ".m4a");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            // Four known bytes; the size check below only needs the request body to be longer than
            // these.
            out.write(new byte[]{1, 2, 3, 4});
        }

        // single() fails if the observable emits no item or more than one, so exactly one
        // UploadResult must come back.
        UploadResult result = UploadHelper.getInstance().uploadVoice(new RequestHolder(voice.getAbsolutePath()))
                .toBlocking().single();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/upload/voice", request.getRequestUrl().encodedPath());
        assertTrue(request.getBody().size() > 4);
        assertEquals("voice/skill.m4a", UploadHelper.getInstance().extractUrl(result));
    }
}
