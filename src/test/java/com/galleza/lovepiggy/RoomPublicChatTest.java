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
        onClick.INotificationSideChannel(RuntimeEnvironment.getApplication());
        LoginResultModel login = new LoginResultModel();
        login.uid = 3101;
        login.session = "s-31";
        LoginManager.getInstance().updateLoginResult(login);
        final List<String> shown = new ArrayList<>();
        RoomMessageManager.getInstance().addListener(new RoomMessageManager.Listener() {
            @Override
            public void onPublicMessage(PublicMessage message) {
                shown.add(message.liveId + ":" + message.fromUser.nick + ":" + message.content);
            }
        });
        LiveCommandSender.enterRoom("room-31", 0, "test", 0);

        ConnMessageRegistry.dispatch(new JSONObject("{\"liveid\":\"room-31\",\"b\":{\"ev\":\"s.m\"},"
                + "\"ms\":[{\"tp\":\"pub\",\"c\":\"hello moon\",\"from\":{\"id\":55,\"nic\":\"amy\"}}]}"));

        assertEquals("[room-31:amy:hello moon]", shown.toString());
    }
}
