/*
 * Feeds two headset-plug broadcasts straight into InkeReceiver.onReceive, state 1 then state 0,
 * and records what the handler registered for 3011 in MessageCenter receives. The main looper is
 * idled so posted messages reach the handler before the list is checked. The handler is
 * unregistered at the end so it does not see later tests' messages.
 */
package com.quavatro.cyvozo.mechanism.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.galleza.lovepiggy.MessageCenter;
import com.galleza.lovepiggy.MessageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Plugging a headset in or out becomes app message 3011, with arg1 1 for in and 0 for out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // InKeApplication is not in the build yet
public class HeadsetPlugEventTest {

    @Test
    public void headsetPlugBecomesAppMessage() {
        final List<Integer> states = new ArrayList<>();
        // Only arg1 is recorded, in arrival order, so two deliveries in send order read [1, 0].
        MessageHandler handler = (what, arg1, arg2, msg) -> states.add(arg1);
        MessageCenter.getInstance().registerHandler(3011, handler);

        InkeReceiver receiver = new InkeReceiver();
        Application app = RuntimeEnvironment.getApplication();
        receiver.onReceive(app, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        receiver.onReceive(app, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, states.size());
        assertEquals(1, (int) states.get(0));
        assertEquals(0, (int) states.get(1));
        MessageCenter.getInstance().unregisterHandler(3011, handler);
    }
}
