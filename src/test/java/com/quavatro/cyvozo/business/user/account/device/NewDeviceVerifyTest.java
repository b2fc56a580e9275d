/*
 * Drives the new-device SMS verification page. enterCode starts LocalApi with one canned
 * /phone_login answer and routes through DMGT.startDevTelCodeIdentify from a plain Activity. It
 * builds DevTelCodeIndifyActivity from the intent that call started, types 8181 and presses the
 * button. It then checks that the sent form carries the request id and the code. The first test
 * polls the application's started activities for MainActivity after a plain answer. The second
 * feeds an answer with a secret that is rejected, waits for the login-failed toast and checks that
 * no activity was started.
 */
package com.quavatro.cyvozo.business.user.account.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ApplicationHolder;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.user.account.ui.widget.FillBlankView;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/** A login from a new device is verified by the SMS code page: the code logs in again (phone_login with the request id) and the main page opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NewDeviceVerifyTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void codeLogsInAndOpensMain() throws Exception {
        Application app = enterCode("{\"dm_error\":0,\"uid\":81,\"session\":\"s-81\",\"first_login\":false}");
        Intent next = null;
        // Up to 100 rounds of 20 ms, about 2 seconds; each idles the main looper and takes the
        // next started activity, so the first one seen must be MainActivity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** An answer whose secret is not the hash the page makes is not taken: the failure shows and main does not open. */
    @Test
    public void wrongSecretDoesNotOpenMain() throws Exception {
        // The answer has the same uid, session and first_login as the good case; only the added
        // secret differs, so the rejection comes from the secret.
        Application app = enterCode("{\"dm_error\":0,\"uid\":81,\"session\":\"s-81\",\"first_login\":false,\"secret\":\"not-the-hash\"}");
        String failed = app.getString(R.string.login_phone_fail);
        LocalApi.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // enterCode already took the verification page's intent, so any intent here would come
        // from the rejected login.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private Application enterCode(String answer) throws Exception {
        LocalApi.start(server, Collections.singletonMap("/phone_login", answer), 8);
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.setApplication(app); // the app hands itself over at start
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        // The phone number, country code and request id go into the route; req-81 must come back
        // as request_id in the form below.
        DMGT.startDevTelCodeIdentify(login, "13800000081", "+86", "req-81");
        // getNextStartedActivity takes the intent DMGT started off the queue, so the page is built
        // from what the route asked for and the queue is left empty for the later MainActivity
        // checks.
        DevTelCodeIndifyActivity page = Robolectric.buildActivity(DevTelCodeIndifyActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        ((FillBlankView) page.findViewById(R.id.fill_blank_view)).setText("8181");
        // rbtn is pressed after the code is filled; the form check below expects code=8181
        // together with the request id.
        page.findViewById(R.id.rbtn).performClick();
        LocalApi.waitFor(() -> LocalApi.asked("/phone_login") != null);
        String sent = LocalApi.asked("/phone_login");
        assertTrue(sent, sent.contains("request_id=req-81") && sent.contains("code=8181"));
        return app;
    }
}
