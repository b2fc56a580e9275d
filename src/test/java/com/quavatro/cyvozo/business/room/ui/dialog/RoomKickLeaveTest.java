/*
 * Builds a plain Activity and shows a KickPersonDialog on it, with a leave listener that counts
 * its calls. The main looper clock is then driven by hand. After 4.5 seconds nothing has left and
 * the dialog is still up. After one more second the listener has run exactly once and the dialog
 * is gone.
 */
package com.quavatro.cyvozo.business.room.ui.dialog;

import static org.junit.Assert.assertEquals;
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

import java.util.concurrent.TimeUnit;

/** A user kicked out of a room sees the kick dialog, which leaves the room by itself after 5 seconds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // InKeApplication is not in the build yet
public class RoomKickLeaveTest {

    @Test
    public void kickedUserLeavesAfterCountdown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        final int[] leaves = {0};
        KickPersonDialog dialog = new KickPersonDialog(activity, false);
        dialog.setLeaveListener(() -> leaves[0]++);
        dialog.setKickInfo(3600, "kicked");
        dialog.show();

        // 4500 ms is half a second short of the 5 second countdown, so no leave may have happened
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(4500, TimeUnit.MILLISECONDS);
        assertEquals(0, leaves[0]);
        assertTrue(dialog.isShowing());

        // Brings the clock to 5500 ms, past the countdown; a count of exactly 1 shows the listener
        // fired once and not again.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(1, leaves[0]);
        assertFalse(dialog.isShowing());
    }
}
