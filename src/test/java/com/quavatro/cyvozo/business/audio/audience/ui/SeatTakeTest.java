/*
 * An audio club room is opened directly, with a LiveModel packed into the intent, while the local
 * server places user 501 on slot 2. The test polls with paused frames until the first seat's
 * position label starts with "seat", then lets frames run for a second. A tap on the fifth seat
 * must leave a pending apply on RoomConnection whose to_dis_slt is 6.
 */
package com.quavatro.cyvozo.business.audio.audience.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ChatPermission;
import com.galleza.lovepiggy.RoomConnection;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.room.entity.roomparam.LiveParcelableParam;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collection;
import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/**
 * An audio club room shows the users on its seats from App/api/social/link/users, runs its frames,
 * and a tap on an empty seat applies for that seat in the room's channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SeatTakeTest {
    /**
     * Each test instance gets its own server, which tearDown stops.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void seatsShowAndEmptySeatApplies() throws Exception {
        LocalApi.start(server, Collections.singletonMap("/social/link/users", "{\"dm_error\":0,\"data\":{\"mker\":"
                + "[{\"user\":{\"id\":501,\"nick\":\"seat girl\"},\"slot\":2,\"dis_slt\":2}],\"seats\":[]}}"), 1012);
        // The same uid that the server was started with, 1012, is marked as phone-bound.
        ChatPermission.INSTANCE.setPhoneBound(1012, true);
        LiveModel live = new LiveModel();
        live.id = "1200";
        live.live_type = LiveModel.AUDIO_CLUB;
        live.creator = new UserModel();
        live.creator.id = 78;
        live.fromEntity = new FromEntity();
        live.fromEntity.setKey("test");
        Bundle extra = new Bundle();
        // The activity reads the LiveModel from the "live_info" parcelable inside the
        // "bundle_extra" bundle.
        extra.putParcelable("live_info", new LiveParcelableParam(live));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioRoomActivity.class).putExtra("bundle_extra", extra);
        ShadowChoreographer.setPaused(true);
        AudioRoomActivity activity = Robolectric.buildActivity(AudioRoomActivity.class, intent).setup().get();
        // the room's steps wait on its clock
        LocalApi.waitFor(() -> {
            // Idling inside the predicate moves the paused clock 20 ms on each poll; without it
            // the room's frames would never run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return activity.findViewById(R.id.firstSeatView) != null && ((TextView) activity.findViewById(R.id.firstSeatView)
                    .findViewById(R.id.txtSeatPosition)).getText().toString().startsWith("seat");
        });

        // Frames resume every 16 ms, so the one-second idle below runs about 62 of them.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        activity.findViewById(R.id.fifthSeatView).performClick();
        // Reads RoomConnection's singleton field "pending" and that object's own "pending"
        // collection of sessions, each holding its frame in "data".
        Object sent = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.callStaticMethod(RoomConnection.class, "getInstance"), "pending"), "pending");
        JSONObject apply = null;
        for (Object session : (Collection<?>) sent) {
            JSONObject data = ReflectionHelpers.getField(session, "data");
            // The last session whose data has to_dis_slt wins; if none has it, apply stays null
            // and getInt below throws, failing the test.
            apply = data.has("to_dis_slt") ? data : apply;
        }
        // The failure message prints the whole pending collection, and the fifth seat view is
        // expected to map to to_dis_slt 6.
        assertEquals(String.valueOf(sent), 6, apply.getInt("to_dis_slt"));
    }
}
