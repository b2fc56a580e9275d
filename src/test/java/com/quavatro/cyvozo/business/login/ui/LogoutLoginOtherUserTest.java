/*
 * Exercises a logout and a second login in one process against LocalApi, with a local
 * long-connection socket. answers is a shared map that the test rewrites between steps, so each
 * message-list sync sees the data meant for that moment. messageTab waits for names to appear and
 * then swaps in an empty page so the sync can finish. The recorded LocalApi.asked list is sliced
 * from an index taken before the second login, so only that user's requests are inspected. Frames
 * sent on the socket are collected in sent and matched by sentHas.
 */
package com.quavatro.cyvozo.business.login.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ChatContactSyncManager;
import com.galleza.lovepiggy.ComponentCenter;
import com.galleza.lovepiggy.ConnectionManager;
import com.galleza.lovepiggy.NetworkConfig;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomFragment;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.user.account.ui.UserSettingActivity;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.wellara.facade.LongConnectionTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockWebServer;

/**
 * User 4401, with conversations stored, logs out on the settings page and 4402 logs in on the phone page: 4402's
 * message tab syncs from version 0 and lists only 4402's conversations, a message pushed on the long connection
 * reaches the list, and a chat line in a room entered through DMGT goes out on the socket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LogoutLoginOtherUserTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Written from the socket server's threads and read by the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();
    /**
     * Rewritten by the test while the local server reads it on its own threads.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private ServerSocket conn;
    /**
     * Set from the serving side through the callback in startConnection, so it is volatile for the
     * test thread to see.
     */
    private volatile DataOutputStream connOut;

    @After
    public void tearDown() throws Exception {
        // The room step pauses the choreographer, and it is resumed here so that later tests are
        // not left paused.
        ShadowChoreographer.setPaused(false);
        ConnectionManager.getInstance().disconnect();
        System.clearProperty(NetworkConfig.ADDRESS_PROPERTY);
        conn.close();
        LocalApi.stop(server);
    }

    /**
     * Builds one message-list answer. The names get peer ids 50, 51, … in order, and every entry
     * uses version as both version_id and sort_key. For example, chats(6, "x", "y") lists peers 50
     * and 51 at version 6 with next_version_id 6, while chats(6) gives an empty list.
     */
    private static String chats(int version, String... peers) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < peers.length; i++) {
            list.append(i == 0 ? "" : ",").append("{\"peer_id\":").append(50 + i).append(",\"version_id\":").append(version)
                    .append(",\"sort_key\":").append(version).append(",\"contact_user\":{\"id\":").append(50 + i)
                    .append(",\"nick\":\"").append(peers[i]).append("\"}}");
        }
        return "{\"dm_error\":0,\"next_version_id\":" + version + ",\"chats\":[" + list + "]}";
    }

    /** Opens the message tab and waits until it shows the names and its sync has ended on an empty page of that version. */
    private ViewGroup messageTab(MainActivity main, int version, String... names) throws Exception {
        ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(0).performClick();
        // Runs pending main-thread work so the tab switch and its fragment are in place before
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment msg = main.getSupportFragmentManager().findFragmentByTag("fragment_msg");
        for (String name : names) {
            // Waits once per name until the chat list shows it.
            LocalApi.waitFor(() -> msg.getView() != null && LocalApi.shows(msg.getView().findViewById(R.id.chat_list_recycler_view), name));
        }
        // An empty page at the same version lets the ongoing sync stop paging.
        answers.put("/v2/message/list", chats(version));
        // isRequesting is private, read by reflection, and is true while a sync is in flight.
        LocalApi.waitFor(() -> !ReflectionHelpers.<Boolean>getField(ChatContactSyncManager.getInstance(), "isRequesting"));
        return msg.getView().findViewById(R.id.chat_list_recycler_view);
    }

    @Test
    public void secondUserHasOwnChatsPushesAndRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first user's conversations, at version 6.
        answers.put("/v2/message/list", chats(6, "alice", "bob"));
        answers.put("/phone_code", "{\"dm_error\":0,\"request_id\":\"req-2\"}");
        answers.put("/phone_login", "{\"dm_error\":0,\"uid\":4402,\"session\":\"s-4402\"}");
        answers.put("/user/info", "{\"dm_error\":0,\"user\":{\"id\":4402,\"nick\":\"second\"}}");
        // The room 5301 answer used when DMGT.gotoRoom opens the audio room.
        answers.put("/live/info", "{\"dm_error\":0,\"live\":{\"id\":\"5301\",\"name\":\"night talk\",\"show_id\":51,"
                + "\"live_type\":\"lovepiggy_residentlive\",\"creator\":{\"id\":77,\"nick\":\"host\"}}}");
        // data is itself a JSON string, hence the escaped inner quotes.
        answers.put("/GetRoomPsw", "{\"dm_error\":0,\"data\":\"{\\\"lock\\\":\\\"unlock\\\"}\"}");
        // Starts MainActivity with user 4401 logged in, backed by this server and answers.
        MainActivity first = LocalApi.startMain(server, answers, 4401);
        ComponentCenter.initialize(app); // as the launcher does once the domains are ready
        startConnection();
        messageTab(first, 6, "alice", "bob");

        // Logs out through the settings page button.
        Robolectric.buildActivity(UserSettingActivity.class).setup().get().findViewById(R.id.btn_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second user's list is set before login so the first sync after it returns these
        // entries.
        answers.put("/v2/message/list", chats(2, "carol", "dave"));
        // The index marks where this login's requests begin in LocalApi.asked.
        int before = LocalApi.asked.size();
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class,
                new Intent().putExtra("FROM_PHONE_LOGIN", "FROM_LOGIN_DIALOG")).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone_login_phonenum)).setText("13800004402");
        login.findViewById(R.id.check_bind_count_down).performClick();
        LocalApi.waitFor(() -> LocalApi.asked("/phone_code") != null);
        ((EditText) login.findViewById(R.id.edit_phone_login_verifycode)).setText("4402");
        login.findViewById(R.id.btn_phone_login).performClick();
        // Skips any other started activities and returns the MainActivity intent.
        Intent main = started(app, MainActivity.class);

        ViewGroup list = messageTab(Robolectric.buildActivity(MainActivity.class, main).setup().get(), 2, "carol", "dave");
        // Takes the first message/list request after the index; each entry's first space-separated
        // token is matched as the path.
        String firstSync = LocalApi.asked.subList(before, LocalApi.asked.size()).stream()
                .filter(a -> a.split(" ")[0].endsWith("/v2/message/list")).findFirst().orElse("");
        // \b rejects longer numbers: "version_id=02" does not match, and only a sync starting at 0
        // passes.
        assertTrue(firstSync, firstSync.matches(".*\\bversion_id=0\\b.*"));
        // The first user's conversations must not carry over to the second user.
        assertFalse(LocalApi.shows(list, "alice"));

        // Waits until the long-connection login frame for uid 4402 has been sent.
        LocalApi.waitFor(() -> sentHas("\"long-uid\":4402"));
        answers.put("/v2/message/list", chats(3, "erin"));
        Thread.sleep(1100); // a sync within a second of the last one only shows the list
        synchronized (connOut) {
            // Pushes a message event from sender 50 as a type-12 frame, which should trigger a new
            // sync that returns the version-3 list.
            LongConnectionTest.writeFrame(connOut, 12, "{\"bus_buf\":[{\"b\":{\"ev\":\"s.m\"},\"tp\":\"msg\",\"sender\":50}]}");
        }
        LocalApi.waitFor(() -> LocalApi.shows(list, "erin"));

        DMGT.gotoRoom(app, "5301", new FromEntity());
        Intent roomIntent = started(app, AudioRoomActivity.class);
        // Room setup runs with frames paused, and frames resume at 16 ms only after the join frame
        // is sent and the page allows pop.
        ShadowChoreographer.setPaused(true);
        AudioRoomActivity room = Robolectric.buildActivity(AudioRoomActivity.class, roomIntent).setup().get();
        AudioRoomFragment page = ReflectionHelpers.getField(room, "roomFragment");
        // Waits for a frame containing both c.jr and the room id 5301.
        LocalApi.waitFor(() -> sentHas("c.jr", "5301") && page.isPopEnabled());
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ShadowChoreographer.setPaused(false);
        ((EditText) room.findViewById(R.id.edittext_chat)).setText("good evening");
        room.findViewById(R.id.btn_send).performClick();
        // The chat text must appear in a frame tagged c.ch.
        LocalApi.waitFor(() -> sentHas("c.ch", "good evening"));
    }

    /** Waits for the next started activity of the given class, skipping others. */
    private static Intent started(Application app, Class<?> page) throws InterruptedException {
        // A one-slot array lets the lambda store the match.
        Intent[] found = new Intent[1];
        LocalApi.waitFor(() -> {
            // Drains started activities until one matches; non-matching intents are consumed and
            // lost.
            for (Intent next = shadowOf(app).getNextStartedActivity(); found[0] == null && next != null; next = shadowOf(app).getNextStartedActivity()) {
                // An intent with no component counts as no match.
                found[0] = next.getComponent() != null && page.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The local long-connection server: answers each connection's login, records every frame, keeps the last one's output. */
    private void startConnection() throws Exception {
        // Returns the listening socket, kept for tearDown, and hands each connection's output to
        // connOut.
        conn = LongConnectionTest.serve(sent, out -> connOut = out);
    }

    private boolean sentHas(String... parts) {
        return LongConnectionTest.sentHas(sent, parts);
    }
}
