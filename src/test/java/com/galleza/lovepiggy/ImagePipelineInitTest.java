package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Base64;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * At app create the image component sets up Fresco, with its disk cache under the app's image
 * folder; an image fetched through FrescoHelper then reaches its callback decoded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // InKeApplication is not in the build yet
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePipelineInitTest {

    @Test
    public void appCreateSetsUpImagePipeline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        assertFalse(Fresco.hasBeenInitialized());

        new AppFrescoInit().onAppCreate(app);

        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(new File(AppPaths.newImageDir() + "cache").isDirectory());

        // the JVM has no native image-pipeline library: the same pipeline set-up on Java memory
        Fresco.initialize(app, FrescoInitializer.createConfigBuilder(app)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAADCAIAAAA2iEnWAAAAEElEQVR4nGP4z8AARAwoFABE0AX7pM/egAAAAABJRU5ErkJggg=="))));
        final Bitmap[] image = new Bitmap[1];
        final boolean[] done = new boolean[1];
        FrescoHelper.fetchBitmap(3, server.url("/head/7.png").toString(), 0, 0, (code, bitmap) -> {
            image[0] = bitmap;
            done[0] = true;
        });
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.shutdown();
        assertEquals(2, image[0].getWidth());
        assertEquals(3, image[0].getHeight());
    }
}
