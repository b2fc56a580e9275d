package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.business.audio.club.seatSetting.ui.SeatSettingDialog;
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/**
 * A club room entered through DMGT.gotoRoom, with two users on its seats: the gift wall offers the
 * seated users as receivers and sends to the one chosen; the owner's tap on an empty seat opens the
 * seat's settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomSeatsTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        ClubPermissionManager.clear();
        LocalApi.stop(server);
    }

    /** Opens club room roomId (created by user creator) as user uid, with two users on its seats, and waits for the seats. */
    public static AudioRoomActivity openClubRoom(MockWebServer server, Map<String, String> answers, String roomId, int uid, int creator) throws Exception {
        answers.put("/live/info", "{\"dm_error\":0,\"live\":{\"id\":\"" + roomId + "\",\"live_type\":\"lovepiggy_residentlive\","
                + "\"creator\":{\"id\":" + creator + ",\"nick\":\"host\"}}}");
        answers.put("/GetRoomPsw", "{\"dm_error\":0,\"data\":\"{\\\"lock\\\":\\\"unlock\\\"}\"}");
        answers.put("/social/link/users", "{\"dm_error\":0,\"data\":{\"mker\":[{\"user\":{\"id\":501,\"nick\":\"seat girl\"},\"slot\":2,\"dis_slt\":2},"
                + "{\"user\":{\"id\":502,\"nick\":\"seat boy\"},\"slot\":3,\"dis_slt\":3}],\"seats\":[{\"dis_slt\":4,\"self\":0},{\"dis_slt\":5,\"self\":1}]}}");
        DomainManager.getInstance().stopRefreshDomain(); // the app set it up on its fixed domains
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LocalApi.start(server, answers, uid);
        ChatPermission.INSTANCE.setPhoneBound(uid, true);
        Application app = RuntimeEnvironment.getApplication();
        DMGT.gotoRoom(app, roomId, new FromEntity());
        Intent[] started = new Intent[1];
        LocalApi.waitFor(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        ShadowChoreographer.setPaused(true); // the room's endless animations run only as the test moves the clock
        AudioRoomActivity activity = Robolectric.buildActivity(AudioRoomActivity.class, started[0]).setup().get();
        LocalApi.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return activity.findViewById(R.id.firstSeatView) != null && ((TextView) activity.findViewById(R.id.firstSeatView)
                    .findViewById(R.id.txtSeatPosition)).getText().toString().startsWith("seat");
        });
        return activity;
    }

    /** The data of the last message sent on the long connection with command b.ev, or null. */
    public static JSONObject lastSent(String ev) throws Exception {
        Object pending = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.callStaticMethod(RoomConnection.class, "getInstance"), "pending"), "pending");
        JSONObject found = null;
        for (Object session : (Collection<?>) pending) {
            JSONObject data = ReflectionHelpers.getField(session, "data");
            found = data.has("b") && ev.equals(data.getJSONObject("b").optString("ev")) ? data : found;
        }
        return found;
    }

    @Test
    public void seatedUserTakesTheGift() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/base_giftwall/gift_wall", "{\"dm_error\":0,\"gifts\":[{\"id\":1,\"name\":\"rose\",\"gold\":1},{\"id\":2,\"name\":\"car\",\"gold\":520}]}");
        answers.put("/statistic/info", "{\"dm_error\":0,\"account\":{\"gold\":88}}");
        AudioRoomActivity activity = openClubRoom(server, answers, "room-61", 4201, 77);

        activity.findViewById(R.id.oper_container).findViewById(R.id.img_like).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView receivers = activity.findViewById(R.id.sent_select);
        receivers.scrollToPosition(2); // the list is laid out narrow here
        LocalApi.shows(activity.getWindow().getDecorView(), "");
        assertEquals(3, receivers.getAdapter().getItemCount()); // the host and the two seated users
        receivers.findViewHolderForAdapterPosition(2).itemView.performClick();

        JSONObject[] sent = new JSONObject[1];
        LocalApi.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the click guard refuses clicks under 500 ms apart
            activity.findViewById(R.id.btn_gift_send).performClick();
            try {
                return (sent[0] = lastSent("c.g")) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertNotNull(sent[0]);
        assertTrue(sent[0].toString(), sent[0].getJSONArray("rcv_info").toString().contains("502"));
    }

    /** The owner's tap on an empty seat opens its settings; confirming the seat set switches the seat's free taking. */
    @Test
    public void ownerEmptySeatOpensSeatSettings() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/resdient/get/perlist", "{\"dm_error\":0,\"data\":{\"role\":0}}");
        AudioRoomActivity activity = openClubRoom(server, answers, "room-62", 77, 77);
        LocalApi.waitFor(ClubPermissionManager::hasManagePermission);

        activity.findViewById(R.id.fourthSeatView).performClick(); // seat 5, free to take
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(sheet), sheet instanceof SeatSettingDialog && sheet.isShowing());
        sheet.findViewById(R.id.txt_seat_set).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        JSONObject seat = lastSent("c.st").getJSONArray("seats").getJSONObject(0);
        assertEquals(5, seat.getInt("dis_slt"));
        assertEquals(0, seat.getInt("self"));
    }

    /** The owner sets a seated user as manager from the user's card: both duties show and submit sends the chosen one. */
    @Test
    public void ownerSetsSeatedUserManagerWithDuty() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/resdient/get/perlist", "{\"dm_error\":0,\"data\":{\"role\":0}}");
        answers.put("/pull_manager_tags", "{\"dm_error\":0,\"tag_list\":[{\"id\":1,\"text\":\"host duty\"},{\"id\":2,\"text\":\"music duty\"}]}");
        AudioRoomActivity activity = openClubRoom(server, answers, "room-63", 77, 77);
        LocalApi.waitFor(ClubPermissionManager::hasManagePermission);

        activity.findViewById(R.id.firstSeatView).findViewById(R.id.seatHeadView).performClick(); // seat girl
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(R.id.img_admin).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_setmanage).performClick();
        Dialog duty = ShadowDialog.getLatestDialog();
        RecyclerView rows = duty.findViewById(R.id.rvDuty);
        LocalApi.waitFor(() -> LocalApi.shows(rows, "host duty") && LocalApi.shows(rows, "music duty"));
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        duty.findViewById(R.id.tvSubmit).performClick();

        LocalApi.waitFor(() -> LocalApi.asked("/user/manager/add") != null);
        assertTrue(LocalApi.asked("/user/manager/add"), LocalApi.asked("/user/manager/add").contains("tag_id=2"));
    }

    /** A finger on a seated user's love value badge opens the love value list, which shows its ranked users. */
    @Test
    public void seatValueBadgeOpensLoveValueList() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // The same path answers the seats' gift contributors, who are read from the rows' user.
        answers.put("/room/rank_list", "{\"dm_error\":0,\"data\":{\"title\":\"love list\",\"rank_list\":["
                + "{\"id\":501,\"nick\":\"seat girl\",\"point\":30,\"user\":{\"id\":501}},"
                + "{\"id\":502,\"nick\":\"seat boy\",\"point\":20,\"user\":{\"id\":502}}]}}");
        AudioRoomActivity activity = openClubRoom(server, answers, "room-64", 4201, 77);

        // The badge shows with the seated user and is laid out on a later frame: tapped until its list opens.
        LocalApi.tapUntil(() -> activity.findViewById(R.id.firstSeatView).findViewById(R.id.btnSeatValue),
                () -> ShadowDialog.getLatestDialog() instanceof MakeFriendLoveValueListDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog list = ShadowDialog.getLatestDialog();
        LocalApi.waitFor(() -> LocalApi.shows(list.getWindow().getDecorView(), "seat girl")
                && LocalApi.shows(list.getWindow().getDecorView(), "seat boy"));
    }
}
