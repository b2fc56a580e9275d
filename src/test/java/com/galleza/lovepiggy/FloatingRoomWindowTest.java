/*
 * Enters a room from a Robolectric activity, shows the floating window for the room's show id and
 * checks that the window sits on top of the activity's content with the room name as its title.
 * Clicking its close button must leave the room, hide the window and clear the view held by
 * FloatingWindowManager. Fresco is set up through AppFrescoInit at the start and shut down in
 * tearDown so its global state does not reach later tests.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.view.FloatingView;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** A room left while the app stays open lives on as a floating window; closing it leaves the room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatingRoomWindowTest {

    @After
    public void tearDown() {
        Fresco.shutDown(); // later tests set the pipeline up themselves
        // The initialized flag is cleared by reflection as well, so a later Fresco set-up is not
        // skipped.
        ReflectionHelpers.setStaticField(Fresco.class, "sIsInitialized", false);
    }

    @Test
    public void leftRoomFloatsOverTopActivityUntilClosed() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        new AppFrescoInit().onAppCreate(app);
        // Registered before the activity below is built, so the tracker sees it created.
        app.registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        LiveModel room = new LiveModel();
        room.id = "float-1";
        room.name = "late chat";
        // show_id 4321 is the value later passed, as a string, to FloatingViewHelper.show.
        room.show_id = 4321;
        room.creator = new UserModel();
        room.creator.id = 88;
        RoomManager.ins().from = FromEntityRegistry.INSTANCE.getFollow();
        AudioRoomManager.getInstance().enterRoom(home, room);

        FloatingViewHelper.show("4321");
        // Idles 600 ms of looper time so any posted or delayed work from show runs before the
        // window is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ViewGroup content = home.findViewById(android.R.id.content);
        // The floating view is taken as the last child of the activity's content view.
        FloatingView view = (FloatingView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("late chat", ((TextView) view.findViewById(R.id.tv_room_title)).getText().toString());
        // The room is still the entered one while it floats.
        assertEquals(room, AudioRoomManager.getInstance().getLiveModel());

        view.findViewById(R.id.btn_close).performClick();
        // Lets any main-looper work queued by the click run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AudioRoomManager.getInstance().getLiveModel());
        assertEquals(View.GONE, view.getVisibility());
        assertNull(FloatingWindowManager.getInstance().getFloatingView());
    }
}
