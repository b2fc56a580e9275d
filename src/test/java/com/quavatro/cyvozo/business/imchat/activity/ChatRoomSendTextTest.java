package com.quavatro.cyvozo.business.imchat.activity;

import static com.galleza.common.network.domain.LocalApi.asked;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/** On the chat page opened by DMGT.startChatRoom, a typed text goes to App/api/v2/message/send and shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ChatRoomSendTextTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    /** The private chat with that user, opened through the app's router as a tap on a contact does. */
    public static IMChatRoomActivity openChat(int peerId) {
        Application app = RuntimeEnvironment.getApplication();
        UserModel peer = new UserModel();
        peer.id = peerId;
        DMGT.startChatRoom(app, peer, 1, false, "", "", "", false);
        return Robolectric.buildActivity(IMChatRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void typedTextIsSentAndShown() throws Exception {
        LocalApi.start(server, Collections.<String, String>emptyMap(), 8);
        IMChatRoomActivity page = openChat(61);

        ((EditText) page.findViewById(R.id.messageInput)).setText("hi there");
        page.findViewById(R.id.messageSendButton).performClick();
        LocalApi.waitFor(() -> asked("/api/v2/message/send") != null);
        assertTrue(asked("/api/v2/message/send"), asked("/api/v2/message/send").contains("peer_id=61"));
        assertTrue(LocalApi.shows(page.findViewById(R.id.messagesList), "hi there"));
    }
}
