/*
 * Runs with the looper in PAUSED mode, so main-thread tasks run only when the test idles the main
 * looper. The loop idles the looper, samples the button text and sleeps 20 ms so real time passes.
 * It ends when the dialog closes or after 5 s of wall-clock time.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** A count-down notice shows the seconds left on its button and closes itself when they run out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CountDownDialogTest {

    @Test
    public void closesItselfAfterTheCountDown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InkeDialogCountDownOneButton dialog = new InkeDialogCountDownOneButton(activity);
        dialog.setConfirmText("OK");
        dialog.setCountDown(1);
        dialog.show();

        String label = null;
        long end = System.currentTimeMillis() + 5000;
        while (dialog.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Keeps the first label that starts with "OK(". With setCountDown(1) that label must
            // be exactly "OK(1s)".
            if (label == null && dialog.confirmButton.getText().toString().startsWith("OK(")) {
                label = dialog.confirmButton.getText().toString();
            }
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(label), "OK(1s)".equals(label));
        // The dialog must have closed itself within the 5 s limit.
        assertFalse(dialog.isShowing());
    }
}
