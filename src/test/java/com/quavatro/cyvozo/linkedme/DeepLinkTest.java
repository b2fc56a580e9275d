package com.quavatro.cyvozo.linkedme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Deep link: a lovepiggy:// link opens UriSchemeProcessActivity, which starts the app's entry page
 * with the link's flags and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkTest {

    @Test
    public void linkStartsEntryPage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lovepiggy://?pname=message"));
        link.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<UriSchemeProcessActivity> controller =
                Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup();
        UriSchemeProcessActivity activity = controller.get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.quavatro.cyvozo.business.commercial.launcher.CyvozoLauncher",
                started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(activity.isFinishing());
    }
}
