/*
 * Builds a FriendMatchModel with two users and calls parsePublicMessage, collecting every message
 * that the shared RoomMessageManager hands to a registered listener. No looper is idled, so the
 * assertions count on the message being delivered during the call itself.
 */
package com.quavatro.cyvozo.business.audio.club.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.galleza.lovepiggy.RoomMessageManager;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A friend-match gift adds its line (type 74, the match row) to the room's chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FriendMatchChatLineTest {

    @Test
    public void matchGiftAddsAChatLine() {
        final List<PublicMessage> chat = new ArrayList<>();
        // The method reference serves as the listener, so each delivered message lands in chat.
        RoomMessageManager.Listener listener = chat::add;
        RoomMessageManager.getInstance().addListener(listener);
        FriendMatchModel match = new FriendMatchModel();
        match.level = 1;
        match.resourceId = 9;
        match.user1 = new UserModel(7, "a", null);
        match.user2 = new UserModel(8, "b", null);

        match.parsePublicMessage("live1");
        // Removed before the asserts so that the singleton keeps no listener from this test, even
        // if an assertion fails.
        RoomMessageManager.getInstance().removeListener(listener);

        assertEquals(1, chat.size());
        assertEquals(74, chat.get(0).type);
        assertEquals("live1", chat.get(0).liveId);
        // assertSame: the line's target user is the very object set as user2, not an equal one.
        assertSame(match.user2, chat.get(0).toUser);
    }
}
