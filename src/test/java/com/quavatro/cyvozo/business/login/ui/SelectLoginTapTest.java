package com.quavatro.cyvozo.business.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

    /** A touch down and up at the middle of the view, sent through the page's window as a finger's would be. */
    private static void tap(Activity page, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phoneButtonTapOpensPhoneLogin() {
        Application app = RuntimeEnvironment.getApplication();
        SelectLoginActivity.start(app, "launcher");
        Intent open = shadowOf(app).getNextStartedActivity();
        SelectLoginActivity page = Robolectric.buildActivity(SelectLoginActivity.class, open).setup().get();
        shadowOf(app).clearNextStartedActivities();

        tap(page, page.findViewById(R.id.ivPrivacySelect));
        tap(page, page.findViewById(R.id.btn_phone_first));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
