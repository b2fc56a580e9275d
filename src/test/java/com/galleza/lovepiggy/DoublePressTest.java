/*
 * Feeds a setTabListener pairs of down and up touch events and records every code it reports
 * through the callback given to cancelAll. One test presses twice in a row; the other spaces the
 * releases 600 ms apart. The second test both sleeps the thread and idles the main looper, so the
 * gap shows on the real clock and on the looper's clock, and each test idles long enough
 * afterwards for pending checks to run.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Touch codes: two releases close together send the double press (12); two releases 600 ms
 * apart, more than the 400 ms window, do not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoublePressTest {

    /**
     * Every code the listener reports, in order of arrival.
     */
    private final List<Integer> codes = new ArrayList<>();

    private setTabListener listener() {
        setTabListener listener = new setTabListener();
        // codes::add becomes the listener's code callback.
        listener.cancelAll(codes::add);
        return listener;
    }

    /**
     * Down and up share one timestamp and the point (5, 5), so each press is an instant tap; both
     * events are recycled once the listener has seen them.
     */
    private static void press(setTabListener listener, View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0);
        listener.onTouch(view, down);
        listener.onTouch(view, up);
        down.recycle();
        up.recycle();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void twoQuickPressesAreADoublePress() {
        View view = new View(RuntimeEnvironment.getApplication());
        setTabListener listener = listener();
        press(listener, view);
        press(listener, view);
        // Idles well past the 400 ms window so any check left pending by the releases has run
        // before the assertion.
        idle(1000);
        assertTrue(String.valueOf(codes), codes.contains(12));
    }

    @Test
    public void pressesSixHundredMsApartAreNotADoublePress() throws InterruptedException {
        View view = new View(RuntimeEnvironment.getApplication());
        setTabListener listener = listener();
        press(listener, view);
        // 400 ms here plus the 200 ms below puts 600 ms of real time between the two releases.
        Thread.sleep(400);
        idle(400); // the first release's check runs 400 ms after it
        Thread.sleep(200);
        press(listener, view);
        idle(1000);
        assertFalse(String.valueOf(codes), codes.contains(12));
    }
}
