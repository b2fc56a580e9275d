/*
 * Checks that building the make-friend description sheet requests its notes and fills two
 * containers from the answer: rows in desc_container for the steps and rows in caption_container
 * for the descriptions. The mock server first answers as the App host, then returns two steps and
 * one description, so the expected counts are 2 and 1. Image setup and the application context are
 * prepared before the sheet is built. Teardown clears the static stores, the context and the
 * domain state so later tests do not inherit this test's application or server.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.AppFrescoInit;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Make-friend mode explanation: the sheet loads its notes from App/api/live/bdcopywriting and
 * shows one row per step and one per description.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MakeFriendNotesTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // The app's preference stores keep the context they were first built with; drop them so
        // later tests build theirs on their own app.
        ReflectionHelpers.setStaticField(com.galleza.lovepiggy.SharedPrefsStore.class, "instance", null);
        ReflectionHelpers.setStaticField(com.galleza.lovepiggy.AutoApplyPreferences.class, "instanceRef", null);
        // The static context goes too, so a later test sees only the application it sets itself.
        ReflectionHelpers.setStaticField(ApplicationContextHolder.class, "sContext", null);
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void notesFillTheSheet() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\","
                + "\"steps\":[{\"title\":\"meet\",\"c\":\"say hello\"},{\"title\":\"choose\",\"c\":\"pick one\"}],"
                + "\"descs\":[{\"c\":\"be kind\"}]}"));

        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        // Runs AppFrescoInit on the test application, as the app would at start, before the sheet
        // inflates its views.
        new AppFrescoInit().onAppCreate(app);
        LocalDomains.prepare(app, server);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Constructing the sheet is enough to send the notes request. The server's first recorded
        // request, awaited for up to five seconds, must be bdcopywriting.
        MakeFriendDesDialog sheet = new MakeFriendDesDialog(activity);
        assertEquals("/api/live/bdcopywriting",
                server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().encodedPath());
        ViewGroup steps = sheet.findViewById(R.id.desc_container);
        ViewGroup captions = sheet.findViewById(R.id.caption_container);
        // Polls for up to about five seconds (250 × 20 ms), idling the main looper so the answer
        // is applied. It waits only on the step rows, so the caption row is expected to be in
        // place by the time the steps appear.
        for (int i = 0; i < 250 && steps.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, steps.getChildCount());
        assertEquals(1, captions.getChildCount());
    }
}
