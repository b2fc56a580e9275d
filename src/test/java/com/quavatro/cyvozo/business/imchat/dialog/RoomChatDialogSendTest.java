/*
 * Opens the in-room private chat dialog through DMGT.showChatDialog over a bare Activity, types a
 * text and taps send. It then checks that a send request reaches the local server with the peer's
 * id. The dialog is found through ShadowDialog, which tracks the latest dialog shown, so the
 * assertions depend on no other dialog being opened after it.
 */
package com.quavatro.cyvozo.business.imchat.dialog;

import static com.galleza.common.network.domain.LocalApi.asked;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/** In a room, the private chat opens as a dialog over the page (DMGT.showChatDialog); a typed text goes to App/api/v2/message/send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomChatDialogSendTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Stops the LocalApi server after each test, including failed ones.
        LocalApi.stop(server);
    }

    @Test
    public void textIsSentFromTheDialog() throws Exception {
        // An empty answer map scripts no specific response; the test only inspects which requests
        // were made.
        LocalApi.start(server, Collections.<String, String>emptyMap(), 8);
        Application app = RuntimeEnvironment.getApplication();
        // The dialog's views need an AppCompat theme, which the plain test Application does not
        // set, so one is applied before the host activity is built.
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        UserModel peer = new UserModel();
        peer.id = 62;
        // The peer's id of 62 is the value the send request must carry as peer_id.
        DMGT.showChatDialog(room, peer, 1, false, "", "", "");

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails early if showChatDialog did not show an IMChatRoomChatDialog, so the view lookups
        // below don't act on some other dialog.
        assertTrue(dialog instanceof IMChatRoomChatDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.messageInput)).setText("hello from the room");
        dialog.findViewById(R.id.messageSendButton).performClick();
        // Sending is asynchronous. asked(path) returns null until a request to that path is
        // recorded, so the test polls before reading it.
        LocalApi.waitFor(() -> asked("/api/v2/message/send") != null);
        // The recorded request string is passed as the assertion message, so a failure shows what
        // was actually sent.
        assertTrue(asked("/api/v2/message/send"), asked("/api/v2/message/send").contains("peer_id=62"));
    }
}
