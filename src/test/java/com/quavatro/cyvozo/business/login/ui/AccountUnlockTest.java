/*
 * Drives the verify page end to end against LocalApi, which answers each request path with canned
 * JSON. The page is opened with uid 77. Clicking the count-down asks for a code, and the test
 * waits until the returned request id reaches the page's verifyView. Entering the code and
 * pressing login must then send the unlock request with both uid and request id. Finally the main
 * looper is pumped until the next started activity is MainActivity.
 */
package com.quavatro.cyvozo.business.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ApplicationHolder;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** A blocked account (login error 1403) is unlocked on the verify page: an SMS code, then App/user/account/unlock for its uid, then the main page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AccountUnlockTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Stops the local API server started in the test.
        LocalApi.stop(server);
    }

    @Test
    public void codeUnlocksAccountAndOpensMain() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // The request id returned here is the one the unlock request must carry later.
        answers.put("/phone_code", "{\"dm_error\":0,\"request_id\":\"req-77\"}");
        answers.put("/user/account/unlock", "{\"dm_error\":0,\"error_msg\":\"\"}");
        LocalApi.start(server, answers, 8);
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.setApplication(app); // the app hands itself over at start
        // relieve_uid 77 is the uid expected in the unlock parameters.
        PhoneVerifyActivity page = Robolectric.buildActivity(PhoneVerifyActivity.class,
                new Intent(app, PhoneVerifyActivity.class).putExtra("relieve_uid", 77)).setup().get();

        ((EditText) page.findViewById(R.id.edit_phone_login_phonenum)).setText("13800000077");
        page.findViewById(R.id.check_bind_count_down).performClick();
        // verifyView is a private field, read by reflection.
        Object verifyView = ReflectionHelpers.getField(page, "verifyView");
        // Entering the code waits until the phone_code answer has stored req-77, so the unlock
        // below can carry it.
        LocalApi.waitFor(() -> "req-77".equals(ReflectionHelpers.getField(verifyView, "requestId")));
        ((EditText) page.findViewById(R.id.edit_phone_login_verifycode)).setText("7777");
        page.findViewById(R.id.btn_phone_login).performClick();
        LocalApi.waitFor(() -> LocalApi.asked("/user/account/unlock") != null);
        String unlock = LocalApi.asked("/user/account/unlock");
        // Both parts are checked in one assertion, and the whole request text is the failure
        // message.
        assertTrue(unlock, unlock.contains("uid=77") && unlock.contains("request_id=req-77"));
        Intent next = null;
        // Polls about 100 × 20 ms ≈ 2 s for the next activity start.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
