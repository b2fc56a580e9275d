/*
 * Registers an observer on RoomMessageCenter, sets the current room to r1, and pushes two raw
 * messages through ConnMessageRegistry, one for r1 and one for r2. Only the r1 message may reach
 * the observer, with b.ev as its event name. The check runs right after dispatch with no looper
 * idle, so delivery happens on the dispatch call.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A room downlink message from the long connection reaches the room's observers by its event name; other rooms' messages don't. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomMessageDispatchTest {

    @After
    public void tearDown() {
        // The center is a singleton, and clear() runs after each test so this test's listener and
        // room are not kept.
        RoomMessageCenter.getInstance().clear();
    }

    @Test
    public void messagesOfTheCurrentRoomReachObservers() throws Exception {
        final List<String> heard = new ArrayList<>();
        RoomMessageCenter.getInstance().addListener(new RoomMessageObserver() {
            @Override
            public void onMessage(String event, JSONObject data) {
                // The observer gets b.ev as the event and the whole message as data, which is why
                // it reads b.c from data.
                heard.add(event + ":" + data.optJSONObject("b").optString("c"));
            }
        });
        RoomMessageCenter.getInstance().setRoomId("r1");

        ConnMessageRegistry.dispatch(new JSONObject("{\"liveid\":\"r1\",\"b\":{\"ev\":\"s.m\",\"c\":\"hello\"}}"));
        // Same event but for r2, which is not the current room, so it must not reach the observer.
        ConnMessageRegistry.dispatch(new JSONObject("{\"liveid\":\"r2\",\"b\":{\"ev\":\"s.m\",\"c\":\"elsewhere\"}}"));

        assertEquals(1, heard.size());
        assertEquals("s.m:hello", heard.get(0));
    }
}
