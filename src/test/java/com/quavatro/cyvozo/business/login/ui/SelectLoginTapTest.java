/*
 * Opens the login choice page through its own start method, then taps the privacy mark and the
 * phone button as a finger would. The next started activity must be the phone login page.
 */
package com.quavatro.cyvozo.business.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** On the login choice page a finger agrees to the privacy terms and taps the phone button: the phone login page opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SelectLoginTapTest {

    @Test
    public void phoneButtonTapOpensPhoneLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // The start is recorded on the application shadow, and its intent is then used to build
        // the page.
        SelectLoginActivity.start(app, "launcher");
        Intent open = shadowOf(app).getNextStartedActivity();
        SelectLoginActivity page = Robolectric.buildActivity(SelectLoginActivity.class, open).setup().get();
        // Clearing the recorded starts makes the next one come only from the taps.
        shadowOf(app).clearNextStartedActivities();

        // The privacy mark is tapped before the phone button, so the terms are agreed first.
        LocalApi.tap(page.findViewById(R.id.ivPrivacySelect));
        LocalApi.tap(page.findViewById(R.id.btn_phone_first));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
