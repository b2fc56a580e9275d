/*
 * Builds a cancelable alert with both buttons on a Robolectric activity and clicks its positive
 * button. It then checks that the listener ran exactly once with the positive button's id and that
 * the dialog closed.
 */
package com.galleza.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.galleza.lovepiggy.ApplicationContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A confirm alert (as the unfollow prompt builds it) runs the positive action once and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertConfirmTest {

    @Test
    public void positiveButtonRunsActionAndCloses() {
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda count clicks, because a captured local must be
        // effectively final; a second call would raise the count to 2 and fail the check below.
        final int[] confirmed = {0};
        IkAlertDialog dialog = new IkAlertDialog.Builder(activity)
                .setMessage("unfollow?", Gravity.CENTER)
                .setCancelable(true)
                .setNegativeButton("no", null)
                .setPositiveButton("yes", (d, which) -> {
                    assertEquals(DialogInterface.BUTTON_POSITIVE, which);
                    confirmed[0]++;
                })
                .show();
        assertTrue(dialog.isShowing());
        // The negative button is set with a null listener and must still be visible, so the prompt
        // offers both choices.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the paused main looper runs any work the click posted, so the closed state is
        // read after that work has run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}
