/*
 * Two tests on InkeGallery inside a bare activity. The first counts calls to onKeyDown, treated
 * here as the gallery's steps, after the gallery is removed from its parent. The second changes an
 * attached adapter's items and reads the laid-out child. Each builds a 480 by 200 gallery in a
 * FrameLayout set as the activity's content.
 */
package com.quavatro.cyvozo.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** A gallery that leaves the screen stops stepping through its items. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryAutoScrollTest {

    @Test
    public void removedGalleryStopsStepping() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array, because the anonymous subclass can only capture final locals.
        final int[] steps = {0};
        InkeGallery gallery = new InkeGallery(activity, null) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Each onKeyDown call counts as one step, and the default handling still runs.
                steps[0]++;
                return super.onKeyDown(keyCode, event);
            }
        };
        FrameLayout root = new FrameLayout(activity);
        root.addView(gallery, new FrameLayout.LayoutParams(480, 200));
        activity.setContentView(root);
        gallery.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        // Lets the gallery lay out and start whatever it posts once attached with items.
        shadowOf(Looper.getMainLooper()).idle();

        root.removeView(gallery);
        // Real time passes first, and then 300 ms of looper time runs. A step on a timer driven by
        // either clock would have had its chance to fire.
        Thread.sleep(5600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The count stays 0 only if no step ran after the removal.
        assertEquals(0, steps[0]);
    }

    @Test
    public void changedItemsAreLaidOutWithoutANewAdapter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InkeGallery gallery = new InkeGallery(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(gallery, new FrameLayout.LayoutParams(480, 200));
        activity.setContentView(root);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList("a")));
        gallery.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        // clear and add each notify the gallery, and the idle lets it lay out again with the same
        // adapter.
        adapter.clear();
        adapter.add("z");
        shadowOf(Looper.getMainLooper()).idle();

        // The first child now shows "z" in place of "a".
        assertEquals("z", ((TextView) gallery.getChildAt(0)).getText().toString());
        root.removeView(gallery);
    }
}
