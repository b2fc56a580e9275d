package com.galleza.lovepiggy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** At app create the image component sets up Fresco, with its disk cache under the app's image folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // InKeApplication is not in the build yet
public class ImagePipelineInitTest {

    @Test
    public void appCreateSetsUpImagePipeline() {
        Application app = RuntimeEnvironment.getApplication();
        onClick.INotificationSideChannel(app);
        assertFalse(Fresco.hasBeenInitialized());

        new AppFrescoInit().onAppCreate(app);

        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(new File(getHeaderView.disconnect() + "cache").isDirectory());
    }
}
