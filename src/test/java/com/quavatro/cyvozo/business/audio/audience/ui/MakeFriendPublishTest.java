package com.quavatro.cyvozo.business.audio.audience.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ChatPermission;
import com.galleza.lovepiggy.ClubLinkService;
import com.galleza.lovepiggy.ConnectionManager;
import com.galleza.lovepiggy.ConnMessageRegistry;
import com.galleza.lovepiggy.MakeFriendDialogManager;
import com.galleza.lovepiggy.MicApplyAcceptTest;
import com.galleza.lovepiggy.NetworkConfig;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog.MakeFriendAnnounceDialog;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog.MakeFriendDesDialog;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog.MakeFriendProgressDialog;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.wellara.facade.LongConnectionTest;

import org.json.JSONObject;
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

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Make-friend room: at the publish stage (a blindDate.updateStage message) the host taps the stage area
 * over the seats and the result announce dialog shows; after leaving one room, where the host read the notes, the
 * host still moves the game on in the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MakeFriendPublishTest {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<String> sent = new CopyOnWriteArrayList<>();
    private ServerSocket conn;
    private ActivityController<AudioRoomActivity> room;

    @After
    public void tearDown() throws Exception {
        if (room != null) {
            room.pause().stop().destroy(); // the room is left, so its page and the dialogs on it go
        }
        if (conn != null) {
            ConnectionManager.getInstance().disconnect();
            System.clearProperty(NetworkConfig.ADDRESS_PROPERTY);
            conn.close();
        }
        LocalApi.stop(server);
    }

    /** The host 5101, seated beside a guest in every room, starts the app on the local server. */
    private void start() throws Exception {
        answers.put("/GetRoomPsw", "{\"dm_error\":0,\"data\":\"{\\\"lock\\\":\\\"unlock\\\"}\"}");
        answers.put("/social/link/users", "{\"dm_error\":0,\"data\":{\"mker\":[{\"user\":{\"id\":5101,\"nick\":\"host\"},\"slot\":2,\"dis_slt\":2},"
                + "{\"user\":{\"id\":502,\"nick\":\"guest\"},\"slot\":3,\"dis_slt\":3}],\"seats\":[]}}");
        // A new run of the app: no dialogs kept from an earlier test's rooms.
        ReflectionHelpers.setStaticField(MakeFriendDialogManager.class, "instance", null);
        LocalApi.start(server, answers, 5101);
        ChatPermission.INSTANCE.setPhoneBound(5101, true);
    }

    /** Enters the make-friend room roomId through DMGT as its host 5101, seated beside a guest. */
    private AudioRoomActivity enter(String roomId) throws Exception {
        answers.put("/live/info", "{\"dm_error\":0,\"live\":{\"id\":\"" + roomId + "\",\"live_type\":\"lovepiggy_residentlive\",\"playmode\":2,\"creator\":{\"id\":5101}}}");
        Application app = RuntimeEnvironment.getApplication();
        DMGT.gotoRoom(app, roomId, new FromEntity());
        Intent[] started = new Intent[1];
        LocalApi.waitFor(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        Object earlier = ClubLinkService.getInstance().getLinkManager(); // the service still holds an earlier room's link manager
        ShadowChoreographer.setPaused(true);
        room = Robolectric.buildActivity(AudioRoomActivity.class, started[0]).setup();
        AudioRoomActivity activity = room.get();
        LocalApi.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AudioRoomFragment && ((AudioRoomFragment) f).isPopEnabled()
                    && ((AudioRoomFragment) f).getLiveModel().mode == 2) // the room info came: friend mode, whose messages the page takes
                    && MicApplyAcceptTest.linkStateAnswered(earlier); // the host's seat is known, so the stage tap picks the stage, not the rules
        });
        return activity;
    }

    /** The room announces stage (steps: 1 select, 3 publish). */
    private static void stage(String roomId, int stage) throws Exception {
        ConnMessageRegistry.dispatch(new JSONObject("{\"liveid\":\"" + roomId + "\",\"b\":{\"ev\":\"s.m\"},\"ms\":[{\"tp\":\"blindDate.updateStage\","
                + "\"stage\":" + stage + ",\"steps\":[{\"stage\":1,\"name\":\"select\",\"desc\":\"pick\"},{\"stage\":3,\"name\":\"publish\",\"desc\":\"show\"}],"
                + "\"slots\":[{\"slot\":3,\"slot_uid\":502},{\"slot\":4,\"slot_uid\":503}]}]}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static boolean takesTaps(AudioRoomActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AudioRoomFragment && ((AudioRoomFragment) f).isPopEnabled());
    }

    /** A finger on the view with this id until the dialog of that kind shows (the page drops taps while it builds its views again). */
    private static Dialog tapFor(AudioRoomActivity activity, int id, Class<? extends Dialog> kind) throws Exception {
        Dialog[] shown = new Dialog[1];
        LocalApi.tapUntil(() -> activity.findViewById(id), () -> kind.isInstance(shown[0] = ShadowDialog.getLatestDialog()) && shown[0].isShowing());
        return shown[0];
    }

    /** The host's finger on the stage area opens the stage sheet, whose button sends the room's next stage. */
    private void advance(AudioRoomActivity activity, String roomId) throws Exception {
        // The stage area shows the announced stage (0 before it, -1 off a seat) once the page has taken it.
        LocalApi.waitFor(() -> activity.findViewById(R.id.bgStepView).getTag() instanceof Integer
                && (Integer) activity.findViewById(R.id.bgStepView).getTag() > 0 && takesTaps(activity));
        Dialog sheet = tapFor(activity, R.id.bgStepView, MakeFriendProgressDialog.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the sheet settles
        LocalApi.tap(sheet.findViewById(R.id.confirm_container));
        LocalApi.waitFor(() -> LongConnectionTest.sentHas(sent, "blindDate.updateStageReq", roomId));
    }

    @Test
    public void stageTapAtPublishShowsAnnounceDialog() throws Exception {
        start();
        AudioRoomActivity activity = enter("room-51");
        stage("room-51", 3);
        View stage = activity.findViewById(R.id.bgStepView);
        stage.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog + " tag " + stage.getTag(), dialog instanceof MakeFriendAnnounceDialog && dialog.isShowing());
    }

    /** The host plays in one room and reads its notes, leaves it by its back button and in a second room still moves the game on. */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void secondRoomStillTakesTheGame() throws Exception {
        start();
        conn = LongConnectionTest.serve(sent, out -> { });
        AudioRoomActivity first = enter("room-52");
        stage("room-52", 1);
        advance(first, "room-52");
        tapFor(first, R.id.activity_link, MakeFriendDesDialog.class).onBackPressed(); // the back key closes the notes
        LocalApi.tap(first.findViewById(R.id.btn_back));
        assertTrue(first.isFinishing());
        room.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the main page it may go back to
        Thread.sleep(2100); // a room asked for within 2 s of the last is ignored

        AudioRoomActivity second = enter("room-53");
        stage("room-53", 1);
        advance(second, "room-53");
    }
}
