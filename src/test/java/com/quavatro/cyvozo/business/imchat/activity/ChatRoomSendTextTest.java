package com.quavatro.cyvozo.business.imchat.activity;

import static com.galleza.common.network.domain.LocalApi.asked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ChatDataHelper;
import com.quavatro.cyvozo.InKeApplication;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockWebServer;

/**
 * On the chat page opened by DMGT.startChatRoom, a typed text goes to App/api/v2/message/send and shows; from the
 * launcher's message tab by finger, a sent text keeps no red mark once the chat reloads, and a refused one goes out
 * again from its red dot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ChatRoomSendTextTest {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();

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

    /** A received text as App/api/v2/message/fetch sends it. */
    private static String received(int peerId, int msgid, String text) {
        return "{\"peer_id\":" + peerId + ",\"msgid\":" + msgid + ",\"type\":1,\"is_sender\":0,\"seq_id\":" + msgid
                + ",\"version_id\":" + msgid + ",\"create_time\":" + (1000 + msgid) + ",\"content\":{\"text_content\":{\"content\":\"" + text + "\"}}}";
    }

    /** The peer's messages fetched when the chat opens show in the order they came, also where the id gets a digit longer. */
    @Test
    public void fetchedMessagesShowInTheOrderTheyCame() throws Exception {
        answers.put("/v2/message/fetch", "{\"dm_error\":0,\"messages\":[" + received(63, 99, "good night") + ","
                + received(63, 100, "sleep well") + "]}");
        LocalApi.start(server, answers, 8);
        RecyclerView list = openChat(63).findViewById(R.id.messagesList);
        LocalApi.waitFor(() -> LocalApi.shows(list, "good night") && LocalApi.shows(list, "sleep well"));
        assertTrue(list.getChildAdapterPosition(rowOf(list, "good night")) < list.getChildAdapterPosition(rowOf(list, "sleep well")));
    }

    /** The launcher's main page for user uid, whose message tab lists the chats with moon (peerId) and star. */
    private MainActivity startMain(int peerId, int uid) throws Exception {
        answers.put("/v2/message/list", "{\"dm_error\":0,\"next_version_id\":3,\"chats\":[{\"peer_id\":" + peerId
                + ",\"version_id\":3,\"sort_key\":3,\"contact_user\":{\"id\":" + peerId + ",\"nick\":\"moon\"}},"
                + "{\"peer_id\":" + (peerId + 1) + ",\"version_id\":2,\"sort_key\":2,\"contact_user\":{\"id\":" + (peerId + 1)
                + ",\"nick\":\"star\"}}]}");
        return LocalApi.startMain(server, answers, uid);
    }

    /** By finger: the message tab, then moon's row; the chat page. */
    private IMChatRoomActivity openFromMessageTab(MainActivity main) throws Exception {
        LocalApi.tap(((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(0));
        View list = main.findViewById(R.id.chat_list_recycler_view);
        View[] row = new View[1];
        // A view that asks for a layout while the window lays out can leave the root asking with no layout to come: ask again.
        LocalApi.waitFor(() -> (row[0] = rowOf(list, "moon")) != null && row[0].getHeight() > 0 || LocalApi.relayout(list.getRootView()));
        answers.put("/v2/message/list", "{\"dm_error\":0,\"next_version_id\":3,\"chats\":[]}"); // an empty page ends the sync
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        LocalApi.tap(row[0]);
        return Robolectric.buildActivity(IMChatRoomActivity.class, LocalApi.nextStarted()).setup().get();
    }

    /**
     * Types text and taps Send by finger, waits until the server's answer is stored (the message is no longer sending),
     * then leaves by the back button and opens the chat again from the message tab; the chat page, its messages reloaded.
     */
    private IMChatRoomActivity sendAndReopen(MainActivity main, String text, int peerId) throws Exception {
        IMChatRoomActivity page = openFromMessageTab(main);
        ((EditText) page.findViewById(R.id.messageInput)).setText(text);
        LocalApi.tap(page.findViewById(R.id.messageSendButton));
        LocalApi.waitFor(() -> ChatDataHelper.loadLatestMessages(10, peerId).stream().anyMatch(m -> m.getStatus() != 4));
        LocalApi.tap(page.findViewById(R.id.back));
        Thread.sleep(1000); // the chat page opens at most once a second
        return openFromMessageTab(main);
    }

    /** The list row (a child of a RecyclerView) that shows text. */
    private static View rowOf(View v, String text) {
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().contains(text)) {
            while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = rowOf(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A text the server takes keeps no red mark when the chat is opened again (its messages reloaded). */
    @Test
    @Config(application = InKeApplication.class)
    public void sentTextIsDeliveredAfterReload() throws Exception {
        View list = sendAndReopen(startMain(62, 4501), "hi there", 62).findViewById(R.id.messagesList);
        LocalApi.waitFor(() -> LocalApi.shows(list, "hi there"));
        assertEquals(0, ChatDataHelper.loadLatestMessages(10, 62).get(0).getStatus());
        assertFalse(rowOf(list, "hi there").findViewById(R.id.msg_fail).isShown());
    }

    /** A message the server refused (1001) goes out again, under its seq, on a finger on its red dot and Confirm; once taken, its mark goes. */
    @Test
    @Config(application = InKeApplication.class)
    public void refusedMessageIsResentFromItsRedDot() throws Exception {
        answers.put("/api/v2/message/send", "{\"dm_error\":1001,\"error_msg\":\"refused\"}");
        View list = sendAndReopen(startMain(64, 4502), "hi there", 64).findViewById(R.id.messagesList);
        LocalApi.waitFor(() -> LocalApi.shows(list, "hi there") && rowOf(list, "hi there").findViewById(R.id.msg_fail).isShown());
        list.requestLayout(); // the window lays the list out again where it is on screen, so the finger lands on the red dot
        LocalApi.waitFor(() -> !list.getRootView().isLayoutRequested() || LocalApi.relayout(list.getRootView()));

        answers.put("/api/v2/message/send", "{\"dm_error\":0,\"error_msg\":\"\"}");
        // The resend dialog; the pages' other dialogs (a loading one) may show later than it. A tap that lands while the
        // list binds its rows again is lost, and the user taps again.
        Dialog[] resend = new Dialog[1];
        LocalApi.tapUntil(() -> rowOf(list, "hi there") == null ? null : rowOf(list, "hi there").findViewById(R.id.msg_fail),
                () -> (resend[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof InkeDialogTwoButton && d.isShowing())
                        .reduce((a, b) -> b).orElse(null)) != null);
        LocalApi.tap(resend[0].findViewById(R.id.btn_confirm));
        String[][] sends = new String[1][];
        LocalApi.waitFor(() -> (sends[0] = LocalApi.asked.stream().filter(a -> a.startsWith("/api/v2/message/send ")).toArray(String[]::new)).length == 2);
        String seq = "seq_id=" + ChatDataHelper.loadLatestMessages(10, 64).get(0).getSeq_id();
        assertTrue(sends[0][0], sends[0][0].contains(seq));
        assertTrue(sends[0][1], sends[0][1].contains(seq) && sends[0][1].contains("hi there"));
        // Accepted: the stored message is delivered and its row shows neither the red dot nor the spinner.
        LocalApi.waitFor(() -> ChatDataHelper.loadLatestMessages(10, 64).get(0).getStatus() == 0
                && rowOf(list, "hi there") != null && !rowOf(list, "hi there").findViewById(R.id.msg_fail).isShown()
                && !rowOf(list, "hi there").findViewById(R.id.msg_sending).isShown());
    }
}
