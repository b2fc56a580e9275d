package com.quavatro.cyvozo.business.audio.audience.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ChatPermission;
import com.galleza.lovepiggy.ComponentCenter;
import com.galleza.lovepiggy.ConnectionManager;
import com.galleza.lovepiggy.FloatingWindowManager;
import com.galleza.lovepiggy.GiftWallControl;
import com.galleza.lovepiggy.NetworkConfig;
import com.galleza.lovepiggy.PrivacyState;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.activity.IMChatRoomActivity;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.room.wish.view.RoomWishSendDialog;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.wellara.facade.LongConnectionTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/**
 * A club room entered from DMGT.gotoRoom on the app's own InKeApplication, with the local App server and a local
 * long-connection server: what the room sends on the socket when the user chats, leaves the seat, minimises and
 * leaves it, and what it asks the App server for (the rooms to swipe through, the gift wish); and an open private
 * chat showing a message announced on the socket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomSessionTest {
    private static final int UID = 4201;
    private final MockWebServer server = new MockWebServer();
    private final List<String> sent = new CopyOnWriteArrayList<>();
    private ServerSocket conn;
    private volatile DataOutputStream connOut;
    private ActivityController<AudioRoomActivity> room;

    @After
    public void tearDown() throws Exception {
        ConnectionManager.getInstance().disconnect();
        System.clearProperty(NetworkConfig.ADDRESS_PROPERTY);
        conn.close();
        LocalApi.stop(server);
    }

    /** Enters a club room (the user on seat 2) as the home's room list does. */
    private AudioRoomActivity openRoom(String roomId) throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/live/info", "{\"dm_error\":0,\"live\":{\"id\":\"" + roomId + "\",\"name\":\"night talk\",\"show_id\":51,"
                + "\"live_type\":\"lovepiggy_residentlive\",\"creator\":{\"id\":77,\"nick\":\"host\"}}}");
        answers.put("/GetRoomPsw", "{\"dm_error\":0,\"data\":\"{\\\"lock\\\":\\\"unlock\\\"}\"}");
        answers.put("/social/link/users", "{\"dm_error\":0,\"data\":{\"mker\":[{\"user\":{\"id\":" + UID
                + ",\"nick\":\"me\"},\"slot\":2,\"dis_slt\":2}],\"seats\":[]}}");
        String host = ",\"live_type\":\"lovepiggy_residentlive\",\"creator\":{\"id\":77,\"nick\":\"host\"}}";
        answers.put("/link/room_all", "{\"dm_error\":0,\"lives\":[{\"id\":\"" + roomId + "\"" + host + ","
                + "{\"id\":\"5200\"" + host + ",{\"id\":\"5199\"" + host + "]}");
        // the app set its domains up at start; they come from the local server instead
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LocalApi.start(server, answers, UID);
        startConnection();

        Application app = RuntimeEnvironment.getApplication();
        DMGT.gotoRoom(app, roomId, new FromEntity());
        Intent[] started = new Intent[1];
        LocalApi.waitFor(() -> {
            Intent next = started[0] != null ? started[0] : shadowOf(app).getNextStartedActivity();
            started[0] = next != null && next.getComponent() != null
                    && AudioRoomActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            return started[0] != null;
        });
        ShadowChoreographer.setPaused(true);
        room = Robolectric.buildActivity(AudioRoomActivity.class, started[0]).setup();
        AudioRoomFragment page = ReflectionHelpers.getField(room.get(), "roomFragment");
        waitFor(() -> sentHas("c.jr", roomId) && page.isPopEnabled()); // the room takes taps once its views are ready
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return room.get();
    }

    /** The local long-connection server: answers the login, records every frame the app sends. */
    private void startConnection() throws Exception {
        conn = LongConnectionTest.serve(sent, out -> connOut = out);
    }

    private boolean sentHas(String... parts) {
        return LongConnectionTest.sentHas(sent, parts);
    }

    /** Waits on the room's clock (its frames run only when the test moves it). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void typedChatGoesOutOnTheSocket() throws Exception {
        AudioRoomActivity activity = openRoom("5101");
        ChatPermission.INSTANCE.setPhoneBound(UID, true); // the room's chat is for users with a bound phone

        LocalApi.tap(activity.findViewById(R.id.img_chat));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the input is laid out on the next frames
        ((EditText) activity.findViewById(R.id.edittext_chat)).setText("good evening");
        LocalApi.tap(activity.findViewById(R.id.btn_send));

        waitFor(() -> sentHas("c.ch", "good evening"));
    }

    @Test
    public void ownCardDownMicLeavesTheSeat() throws Exception {
        AudioRoomActivity activity = openRoom("5102");
        waitFor(() -> activity.findViewById(R.id.firstSeatView) != null && LocalApi.shows(activity.findViewById(R.id.firstSeatView), "me"));

        activity.findViewById(R.id.firstSeatView).findViewById(R.id.seatHeadView).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dwnMic) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dwnMic).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();

        waitFor(() -> sentHas("c.hem", "\"uid\":" + UID, "\"slt\":2"));
    }

    /** The room is entered from the main page; back keeps it in the floating window, whose close leaves it. */
    @Test
    public void backMinimisesThenCloseLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyState.setAgreePrivacy();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0102")};
        Robolectric.buildActivity(MainActivity.class).setup();
        AudioRoomActivity activity = openRoom("5103");

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        room.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(FloatingWindowManager.getInstance().getFloatingView());
        assertTrue(FloatingWindowManager.getInstance().isVisible());
        assertTrue(!sentHas("c.lr"));

        FloatingWindowManager.getInstance().getFloatingView().findViewById(R.id.btn_close).performClick();
        waitFor(() -> sentHas("c.lr", "5103"));
    }

    @Test
    public void recommendedRoomsEnableSwiping() throws Exception {
        AudioRoomActivity activity = openRoom("5104");

        waitFor(() -> ReflectionHelpers.<Boolean>getField(activity.findViewById(R.id.vertical_viewpager), "canScroll"));
        assertTrue(LocalApi.asked("/link/room_all") != null);
    }

    /** Swiping to the next page leaves this room for the next recommended one and keeps the page. */
    @Test
    public void swipeEntersTheNextRoom() throws Exception {
        AudioRoomActivity activity = openRoom("5106");
        ViewPager pager = activity.findViewById(R.id.vertical_viewpager);
        waitFor(() -> ReflectionHelpers.<Boolean>getField(pager, "canScroll"));

        pager.setCurrentItem(pager.getCurrentItem() + 1, false);

        waitFor(() -> sentHas("c.lr", "5106") && sentHas("c.jr", "5200"));
        assertTrue(!activity.isFinishing());
    }

    /**
     * On the default short screen the entries lie below the seats: a finger drag up over the seats scrolls to them
     * while the room can be swiped to the next one, the room stays, and the talent entry opens its panel by finger.
     */
    @Test
    public void dragUpReachesTheEntriesOnAShortScreen() throws Exception {
        AudioRoomActivity activity = openRoom("5107");
        ViewPager pager = activity.findViewById(R.id.vertical_viewpager);
        waitFor(() -> ReflectionHelpers.<Boolean>getField(pager, "canScroll"));
        int item = pager.getCurrentItem();

        long t = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 400, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 160, 400 - 30 * i, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 160, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LocalApi.tap(activity.findViewById(R.id.interactEnterView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("RoomInteractTalent"));
        assertTrue(pager.getCurrentItem() == item);
    }

    /**
     * On the default short screen, where the room's column scrolls: a finger drag down enters the room before this one
     * in the list, and once the column is dragged to its end a drag up the entered room again and another the next one;
     * each time the room stands on the page in view, and at the end its bar takes a finger.
     */
    @Test
    public void dragsPageThroughTheRoomList() throws Exception {
        AudioRoomActivity activity = openRoom("5108");
        waitFor(() -> ReflectionHelpers.<Boolean>getField(activity.findViewById(R.id.vertical_viewpager), "canScroll"));
        // a finger puts the window in touch mode, as on a phone (a button taking the focus the moved room drops
        // would scroll the column to it)
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView(),
                "getViewRootImpl"), "ensureTouchMode", ReflectionHelpers.ClassParameter.from(boolean.class, true));

        sent.clear();
        drag(activity, 300);
        waitFor(() -> sentHas("c.lr", "5108") && sentHas("c.jr", "5199"));
        assertTrue(roomInView(activity));
        sent.clear();
        drag(activity, -300);
        assertTrue(!sentHas("c.lr"));
        drag(activity, -300);
        waitFor(() -> sentHas("c.lr", "5199") && sentHas("c.jr", "5108"));
        assertTrue(roomInView(activity));
        sent.clear();
        drag(activity, -300);
        waitFor(() -> sentHas("c.lr", "5108") && sentHas("c.jr", "5200"));
        assertTrue(roomInView(activity));
        // the bar on the page in view takes a finger: the gift button opens the gift wall
        AudioRoomFragment page = ReflectionHelpers.getField(activity, "roomFragment");
        waitFor(page::isPopEnabled);
        LocalApi.tap(activity.findViewById(R.id.oper_container).findViewById(R.id.img_like));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GiftWallControl wall = ReflectionHelpers.getField(page, "giftWall");
        assertTrue(wall != null && wall.isShowing());
    }

    /** Whether the room's views stand on the pager's page in view (at the pager's own place in the window). */
    private static boolean roomInView(AudioRoomActivity activity) {
        View roomView = ReflectionHelpers.<AudioRoomFragment>getField(activity, "roomFragment").getView();
        int[] at = new int[2], pagerAt = new int[2];
        roomView.getLocationInWindow(at);
        activity.findViewById(R.id.vertical_viewpager).getLocationInWindow(pagerAt);
        return roomView.isShown() && at[0] == pagerAt[0] && at[1] == pagerAt[1];
    }

    /** A finger drag by dy through the window, beside the chat list (which keeps the drags on it). */
    private static void drag(AudioRoomActivity activity, int dy) {
        View root = activity.getWindow().getDecorView();
        float x = root.getWidth() * 7 / 8f, y = (root.getHeight() - dy) / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
        // The pager settles as frames are drawn; here the clock moves and the settling ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.vertical_viewpager).computeScroll();
        activity.findViewById(R.id.vertical_viewpager).computeScroll();
    }

    @Test
    public void wishDialogAsksForTheRoom() throws Exception {
        AudioRoomActivity activity = openRoom("5105");

        // the wish entry's tap (AudioRoomFragment.onClick, btnWishEnter) opens the dialog so
        new RoomWishSendDialog().showIn(activity);

        waitFor(() -> LocalApi.asked("/live/wish/complete_data") != null);
        assertTrue(LocalApi.asked("/live/wish/complete_data"), LocalApi.asked("/live/wish/complete_data").contains("live_id=5105"));
    }

    /** A private message notice pushed on the socket makes the open chat fetch and show the new message. */
    @Test
    public void pushedPrivateMessageShowsInOpenChat() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/v2/message/fetch", "{\"dm_error\":0,\"messages\":[{\"peer_id\":43,\"msgid\":101,\"type\":1,"
                + "\"is_sender\":0,\"seq_id\":11,\"version_id\":3,\"create_time\":1000,\"content\":{\"text_content\":{\"content\":\"hi\"}}},"
                + "{\"peer_id\":43,\"msgid\":102,\"type\":1,\"is_sender\":0,\"seq_id\":12,\"version_id\":4,\"create_time\":1001,"
                + "\"content\":{\"text_content\":{\"content\":\"still up?\"}}}]}");
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LocalApi.start(server, answers, UID);
        Application app = RuntimeEnvironment.getApplication();
        ComponentCenter.initialize(app); // as the launcher does once the domains are ready
        startConnection();
        UserModel peer = new UserModel();
        peer.id = 43;
        DMGT.startChatRoom(app, peer, 1, false, "", "", "", false);
        IMChatRoomActivity chat = Robolectric.buildActivity(IMChatRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        LocalApi.waitFor(() -> LocalApi.shows(chat.findViewById(R.id.messagesList), "still up?"));

        answers.put("/v2/message/fetch", "{\"dm_error\":0,\"messages\":[{\"peer_id\":43,\"msgid\":103,\"type\":1,\"is_sender\":0,"
                + "\"seq_id\":13,\"version_id\":5,\"create_time\":1002,\"content\":{\"text_content\":{\"content\":\"see you\"}}}]}");
        synchronized (connOut) {
            LongConnectionTest.writeFrame(connOut, 12, "{\"bus_buf\":[{\"b\":{\"ev\":\"s.m\"},\"tp\":\"msg\",\"sender\":43}]}");
        }

        LocalApi.waitFor(() -> LocalApi.shows(chat.findViewById(R.id.messagesList), "see you"));
    }
}
