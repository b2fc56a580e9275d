package com.quavatro.cyvozo.base.ui.view.heartpraise;

import static org.junit.Assert.assertEquals;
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

/**
 * Double tap to praise: a double tap made before the praise listener is set does not keep later
 * double taps from reaching the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeartDoubleTapTest {

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    private static void doubleTap(View view) {
        tap(view);
        tap(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void doubleTapBeforeListenerDoesNotBlockLaterPraise() throws InterruptedException {
        HeartFreePraiseController controller = new HeartFreePraiseController(RuntimeEnvironment.getApplication());
        View touchLayer = controller.getChildAt(0);
        doubleTap(touchLayer);
        Thread.sleep(500); // the next double tap is a new gesture, past the 400 ms window

        final int[] praises = {0};
        controller.setOnDoubleClickPraise((x, y) -> praises[0]++);
        doubleTap(touchLayer);
        assertEquals(1, praises[0]);
    }
}
