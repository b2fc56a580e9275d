package com.quavatro.cyvozo.business.audio.welfare.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ConnMessageRegistry;
import com.galleza.lovepiggy.RoomSeatsTest;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.business.audio.welfare.WelfareRainReceiveDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Welfare rain: a rain arrives in a room entered through DMGT; once the App host says it can be
 * grabbed, a finger on it posts the room, tag and id to the App host; the reward comes back in the
 * receive dialog and loading ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class WelfareRainReceiveTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void rewardArrives() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/api/live/welfare/status", "{\"dm_error\":0,\"data\":{\"is\":true}}");
        answers.put("/api/live/welfare/receive", "{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"image\":\"http://img/r.png\",\"text\":\"+10\"}}");
        AudioRoomActivity activity = RoomSeatsTest.openClubRoom(server, answers, "live-9", 4209, 77);
        ConnMessageRegistry.dispatch(new JSONObject("{\"liveid\":\"live-9\",\"b\":{\"ev\":\"s.m\"},\"ms\":[{\"tp\":\"welfare_rain\","
                + "\"rain_list\":[{\"id\":31,\"tag\":2,\"duration\":60,\"refuse_text\":\"not yet\"}]}]}"));
        View rain = activity.findViewById(R.id.welfareRainView);
        LocalApi.waitFor(() -> rain.getVisibility() == View.VISIBLE);

        // Until the App host's answer that it can be grabbed arrives, a finger on the rain shows its "not yet".
        LocalApi.tapUntil(() -> rain, () -> LocalApi.asked("/api/live/welfare/receive") != null);
        JSONObject body = new JSONObject(LocalApi.asked("/api/live/welfare/receive").split(" ", 3)[2]);
        assertEquals("live-9", body.getString("liveid"));
        assertEquals(2, body.getInt("tag"));
        assertEquals(31, body.getInt("id"));
        Fragment[] dialog = new Fragment[1];
        LocalApi.waitFor(() -> (dialog[0] = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WelfareRainReceiveDialog).findFirst().orElse(null)) != null && dialog[0].getView() != null);
        assertEquals("+10", ((TextView) dialog[0].getView().findViewById(R.id.txtHint)).getText().toString());
        assertFalse(new ViewModelProvider(activity).get(WelfareRainViewModel.class).getLoading().getValue());
    }
}
