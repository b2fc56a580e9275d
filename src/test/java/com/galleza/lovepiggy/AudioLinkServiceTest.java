/*
 * Binds a Robolectric-built AudioLinkService under the component name the manager binds to, enters
 * room 1300 and feeds an AudioLinkManager two seat messages. The first seats user 90 at slot 2. It
 * must bring that user's voice power to the listener, a foreground notification on the service and
 * a c.lka entry among the room connection's pending sessions. The second seats nobody and must end
 * the foreground.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkUsersMsg;
import com.quavatro.cyvozo.business.audio.club.service.AudioLinkService;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The room's link manager binds AudioLinkService: a seat message naming the current user starts
 * his push there in the foreground, its voice power reaches the seat views and the started push is
 * kept alive in the room's channel (c.lka); a seat message without him stops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AudioLinkServiceTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        RoomConnection.leave();
        LocalApi.stop(server);
    }

    /**
     * The users are copied into a new ArrayList, so the message holds a growable list instead of
     * the fixed-size view that Arrays.asList returns.
     */
    private static AudioLinkUsersMsg seats(long version, AudioLinkInfo... users) {
        AudioLinkUsersMsg msg = new AudioLinkUsersMsg();
        msg.version = version;
        msg.link_users = new ArrayList<>(java.util.Arrays.asList(users));
        return msg;
    }

    @Test
    public void seatedUserPushesThroughTheBoundService() throws Exception {
        // The last argument, 90, is the same id the seated user gets below.
        LocalApi.start(server, Collections.emptyMap(), 90);
        Application app = RuntimeEnvironment.getApplication();
        AudioLinkService service = Robolectric.buildService(AudioLinkService.class).create().get();
        // Makes a bindService call for this component connect to the binder of the service built
        // above, so its foreground state can be read through its shadow.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioLinkService.class),
                service.onBind(new Intent(app, AudioLinkService.class)));
        LiveModel live = new LiveModel();
        live.id = "1300";
        live.creator = new UserModel();
        live.creator.id = 78;
        RoomConnection.enter("1300", "", 0, 0);
        AudioLinkManager manager = new AudioLinkManager(null, live);
        final List<Integer> powers = new ArrayList<>();
        // Only onLinkInfoUpdate records anything: the id of each user whose link info arrives with
        // a volume.
        manager.setLinkListener(new LinkManagerListener() {
            public void onLinkInfoUpdate(AudioLinkInfo info, int volume) {
                powers.add(info.u.id);
            }

            public void onLinkListUpdate(List<AudioLinkInfo> links, List<LinkSeatModel> seats) {
            }

            public void onLoveValuesUpdate(List<MakeFriendAudiosLoveValue> values) {
            }

            public void onTop3RankUpdate(UpdateTop3Rank rank) {
            }

            public void onAccompanyModeUpdate(AccompanyModeModel model) {
            }
        });
        // onViewReady, followed by idling the main looper, lets the manager finish its setup
        // before the first seat message arrives.
        manager.onViewReady();
        shadowOf(Looper.getMainLooper()).idle();

        AudioLinkInfo self = new AudioLinkInfo();
        self.u = new UserModel();
        self.u.id = 90;
        self.slt = 2;
        self.dis_slt = 2;
        self.pladr = "rtmp://push.local/live/90";
        // Version 3 with one user: id 90 at slot 2, with a push address.
        manager.onUserLinkMK(seats(3, self));
        LocalApi.waitFor(() -> !powers.isEmpty());
        assertEquals(90, (int) powers.get(0));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertFalse(shadowOf(service).isForegroundStopped());
        JSONObject keep = null;
        // Reads the RoomConnection singleton's pending field and then that object's own pending
        // collection of queued sessions; the loop keeps the last session whose data mentions
        // c.lka, and its slot must equal the 2 set as self.slt.
        Object pending = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.callStaticMethod(RoomConnection.class, "getInstance"), "pending"), "pending");
        for (Object session : (Collection<?>) pending) {
            JSONObject data = ReflectionHelpers.getField(session, "data");
            keep = data.toString().contains("c.lka") ? data : keep;
        }
        assertNotNull(keep);
        assertEquals(2, keep.getInt("slot"));

        // A higher version, 4, with no users: the current user is no longer seated, so after
        // idling the service must have left the foreground.
        manager.onUserLinkMK(seats(4));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isForegroundStopped());
        manager.release();
    }
}
