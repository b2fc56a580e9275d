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
import com.galleza.lovepiggy.ConnMessageRegistry;
import com.galleza.lovepiggy.MicApplyAcceptTest;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog.MakeFriendAnnounceDialog;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Make-friend room: at the publish stage (a blindDate.updateStage message) the host taps the stage area
 * over the seats and the result announce dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MakeFriendPublishTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void stageTapAtPublishShowsAnnounceDialog() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/live/info", "{\"dm_error\":0,\"live\":{\"id\":\"room-51\",\"live_type\":\"lovepiggy_residentlive\",\"playmode\":2,\"creator\":{\"id\":5101}}}");
        answers.put("/GetRoomPsw", "{\"dm_error\":0,\"data\":\"{\\\"lock\\\":\\\"unlock\\\"}\"}");
        answers.put("/social/link/users", "{\"dm_error\":0,\"data\":{\"mker\":[{\"user\":{\"id\":5101,\"nick\":\"host\"},\"slot\":2,\"dis_slt\":2},"
                + "{\"user\":{\"id\":502,\"nick\":\"guest\"},\"slot\":3,\"dis_slt\":3}],\"seats\":[]}}");
        LocalApi.start(server, answers, 5101);
        ChatPermission.INSTANCE.setPhoneBound(5101, true);
        Application app = RuntimeEnvironment.getApplication();
        DMGT.gotoRoom(app, "room-51", new FromEntity());
        Intent[] started = new Intent[1];
        LocalApi.waitFor(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        Object earlier = ClubLinkService.getInstance().getLinkManager(); // the service still holds an earlier test's link manager
        ShadowChoreographer.setPaused(true);
        AudioRoomActivity activity = Robolectric.buildActivity(AudioRoomActivity.class, started[0]).setup().get();
        LocalApi.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AudioRoomFragment && ((AudioRoomFragment) f).isPopEnabled()
                    && ((AudioRoomFragment) f).getLiveModel().mode == 2) // the room info came: friend mode, whose messages the page takes
                    && MicApplyAcceptTest.linkStateAnswered(earlier); // the host's seat is known, so the stage tap picks the stage, not the rules
        });

        ConnMessageRegistry.dispatch(new JSONObject("{\"liveid\":\"room-51\",\"b\":{\"ev\":\"s.m\"},\"ms\":[{\"tp\":\"blindDate.updateStage\","
                + "\"stage\":3,\"steps\":[{\"stage\":1,\"name\":\"express\",\"desc\":\"meet\"},{\"stage\":3,\"name\":\"publish\",\"desc\":\"show\"}],"
                + "\"slots\":[{\"slot\":3,\"slot_uid\":502},{\"slot\":4,\"slot_uid\":503}]}]}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View stage = activity.findViewById(R.id.bgStepView);
        stage.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog + " tag " + stage.getTag(), dialog instanceof MakeFriendAnnounceDialog && dialog.isShowing());
    }
}
