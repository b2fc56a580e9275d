package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** In a room, a public chat message coming down the long connection ("s.m") reaches the room screens as a chat message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomPublicChatTest {

    @After
    public void tearDown() {
        LiveCommandSender.leaveRoom();
        LoginManager.getInstance().logout();
    }

    @Test
    public void receivedChatReachesTheRoomScreen() throws Exception {
        List<String> shown = enter(3101, "s-31", "room-31");

        ConnMessageRegistry.dispatch(new JSONObject("{\"liveid\":\"room-31\",\"b\":{\"ev\":\"s.m\"},"
                + "\"ms\":[{\"tp\":\"pub\",\"c\":\"hello moon\",\"from\":{\"id\":55,\"nic\":\"amy\"}}]}"));

        assertEquals("[room-31:amy:hello moon]", shown.toString());
    }

    /** A guard rank notice that comes without its guard_star does not keep the chat message after it from the room screen. */
    @Test
    public void chatAfterGuardNoticeWithoutStarReachesTheRoomScreen() throws Exception {
        List<String> shown = enter(3102, "s-32", "room-32");

        ConnMessageRegistry.dispatch(new JSONObject("{\"liveid\":\"room-32\",\"b\":{\"ev\":\"s.m\"},"
                + "\"ms\":[{\"tp\":\"c.guard\"},{\"tp\":\"pub\",\"c\":\"hello sun\",\"from\":{\"id\":56,\"nic\":\"bo\"}}]}"));

        assertEquals("[room-32:bo:hello sun]", shown.toString());
    }

    /** Logs uid in and enters room; the public messages that reach the room screen, as room:nick:text. */
    private static List<String> enter(int uid, String session, String room) {
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        LoginResultModel login = new LoginResultModel();
        login.uid = uid;
        login.session = session;
        LoginManager.getInstance().updateLoginResult(login);
        final List<String> shown = new ArrayList<>();
        RoomMessageManager.getInstance().addListener(new RoomMessageManager.Listener() {
            @Override
            public void onPublicMessage(PublicMessage message) {
                shown.add(message.liveId + ":" + message.fromUser.nick + ":" + message.content);
            }
        });
        LiveCommandSender.enterRoom(room, 0, "test", 0);
        return shown;
    }
}
