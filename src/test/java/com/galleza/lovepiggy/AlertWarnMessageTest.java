/*
 * Registers the alert center on the connection-message registry and dispatches a warn message as
 * JSON. It checks that a dialog shows the message text, then watches the countdown button to show
 * that its ticks write text on the main thread. The registry observer is removed after each test
 * so later dispatches don't reach it.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.galleza.common.network.domain.LocalApi;
import com.quavatro.cyvozo.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A "s.warn" message of the long connection shows its text in a countdown dialog over the top page; the countdown ticks on the main thread. */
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
        ApplicationContextHolder.setApplication(app);
        // Registering before buildActivity lets the tracker see this activity being created and
        // resumed; registered afterwards, it would miss it.
        app.registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
        Robolectric.buildActivity(Activity.class).setup().get();
        AlertCenter.INSTANCE.register();

        // The envelope's b.ev selects the warn handling, and the single ms entry carries the text
        // in c and a remaining_time of 3 for the countdown.
        ConnMessageRegistry.dispatch(new JSONObject(
                "{\"b\":{\"ev\":\"s.warn\"},\"ms\":[{\"c\":\"account under review\",\"remaining_time\":3}]}"));
        // Idling runs the dialog work posted to the main looper before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(LocalApi.shows(dialog.getWindow().getDecorView(), "account under review"));

        // the countdown's next tick writes the button's text on the main thread
        Thread[] ticked = new Thread[1];
        ((TextView) dialog.findViewById(R.id.btn_confirm)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ticked[0] = Thread.currentThread();
            }
        });
        // waitFor polls until the watcher has fired, so the thread check reads a real tick instead
        // of running too early.
        LocalApi.waitFor(() -> ticked[0] != null);
        assertEquals(Looper.getMainLooper().getThread(), ticked[0]);
    }
}
