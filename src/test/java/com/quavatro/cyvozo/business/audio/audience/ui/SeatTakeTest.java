package com.quavatro.cyvozo.business.audio.audience.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.AppFrescoInit;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.RoomConnection;
import com.galleza.lovepiggy.onClick;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.room.entity.roomparam.LiveParcelableParam;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * An audio club room shows the users on its seats from App/api/social/link/users, and a tap on an
 * empty seat applies for that seat in the room's channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SeatTakeTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void seatsShowAndEmptySeatApplies() throws Exception {
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/appconfig/get_raw")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local
                            + "\",\"MaiDian\":\"http://" + local + "\"}}");
                }
                if (path.endsWith("/social/link/users")) {
                    return new MockResponse().setBody("{\"dm_error\":0,\"data\":{\"mker\":[{\"user\":{\"id\":501,"
                            + "\"nick\":\"seat girl\"},\"slot\":2,\"dis_slt\":2}],\"seats\":[]}}");
                }
                return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        onClick.INotificationSideChannel(app);
        new AppFrescoInit().onAppCreate(app);
        LoginResultModel login = new LoginResultModel();
        login.uid = 1012;
        login.session = "s-12";
        login.phone = "13800000012";
        LoginManager.getInstance().updateLoginResult(login);
        LocalDomains.prepare(app, server);

        LiveModel live = new LiveModel();
        live.id = "room-12";
        live.live_type = LiveModel.AUDIO_CLUB;
        live.creator = new UserModel();
        live.creator.id = 78;
        live.fromEntity = new FromEntity();
        live.fromEntity.setKey("test");
        live.fromEntity.setName("test");
        Bundle extra = new Bundle();
        extra.putParcelable("live_info", new LiveParcelableParam(live));
        Intent intent = new Intent(app, AudioRoomActivity.class).putExtra("bundle_extra", extra);
        ShadowChoreographer.setPaused(true);
        AudioRoomActivity activity = Robolectric.buildActivity(AudioRoomActivity.class, intent).setup().get();
        TextView seat = null;
        for (int i = 0; i < 200 && (seat == null || !seat.getText().toString().startsWith("seat")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            seat = activity.findViewById(R.id.firstSeatView) == null ? null
                    : activity.findViewById(R.id.firstSeatView).findViewById(R.id.txtSeatPosition);
        }
        assertTrue(String.valueOf(seat == null ? null : seat.getText()), seat.getText().toString().startsWith("seat"));

        activity.findViewById(R.id.fifthSeatView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Object queue = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(RoomConnection.class, "getInstance"), "pending"), "pending");
        JSONObject apply = null;
        for (Object session : (Collection<?>) queue) {
            JSONObject data = ReflectionHelpers.getField(session, "data");
            if (data.has("to_dis_slt")) {
                apply = data;
            }
        }
        assertEquals(String.valueOf(queue), 6, apply.getInt("to_dis_slt"));
    }
}
