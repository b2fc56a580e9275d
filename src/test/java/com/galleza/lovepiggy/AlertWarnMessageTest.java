package com.galleza.lovepiggy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.galleza.common.network.domain.LocalApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A "s.warn" message of the long connection shows its text in a countdown dialog over the top page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertWarnMessageTest {

    @After
    public void tearDown() {
        ConnMessageRegistry.removeObserver(AlertMessageHandler.INSTANCE);
    }

    @Test
    public void warnMessageShowsDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        onClick.INotificationSideChannel(app);
        app.registerActivityLifecycleCallbacks(startDispatchingItemsChanged.INSTANCE);
        Robolectric.buildActivity(Activity.class).setup().get();
        AlertCenter.INSTANCE.register();

        ConnMessageRegistry.dispatch(new JSONObject(
                "{\"b\":{\"ev\":\"s.warn\"},\"ms\":[{\"c\":\"account under review\",\"remaining_time\":3}]}"));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(LocalApi.shows(dialog.getWindow().getDecorView(), "account under review"));
    }
}
