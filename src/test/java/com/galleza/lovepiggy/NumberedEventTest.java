/*
 * Checks that an observer added to the event center for event number 3009 receives dispatches of
 * that number, ignores other numbers, and gets nothing once it is removed. The dispatcher and the
 * center are process-wide singletons, so the registration made here is shared state. The test
 * drains the main looper before each check because delivery may be posted there.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A numbered event dispatched by one screen reaches the observers another screen added for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberedEventTest {

    @Test
    public void dispatchReachesObserverUntilRemoved() {
        final List<String> received = new ArrayList<>();
        EventMessageObserver observer = new EventMessageObserver() {
            @Override
            public void handleMessage(int msg, int arg1, int arg2, Object extra) {
                received.add(msg + ":" + arg1 + ":" + arg2 + ":" + extra);
            }
        };
        EventCenter.getInstance().addObserver(3009, observer);

        EventDispatcher.getInstance().dispatch(3009, 1, 2, "song");
        // A different number, 3010, must not reach the observer added for 3009, which the size
        // check of 1 below proves.
        EventDispatcher.getInstance().dispatch(3010, 0, 0, "other");
        // Runs pending main-looper tasks so any posted delivery has happened before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals("3009:1:2:song", received.get(0));

        EventCenter.getInstance().removeObserver(3009, observer);
        EventDispatcher.getInstance().dispatch(3009, 1, 2, "song");
        shadowOf(Looper.getMainLooper()).idle();
        // Still 1: the dispatch of 3009 after removal adds nothing.
        assertEquals(1, received.size());
    }
}
