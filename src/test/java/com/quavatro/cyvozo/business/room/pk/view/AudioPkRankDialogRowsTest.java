/*
 * Checks, under Robolectric, that the PK rank dialog lists ranked users. A canned answer for
 * /room/pk/ranking with two entries is handed to RoomSeatsTest.openClubRoom together with the
 * MockWebServer. A connection message that starts a PK is then dispatched for the same live id.
 * Once the blue progress bar exists and the PK panel is visible, the bar is clicked. The newest
 * dialog must be an AudioPkRankDialog, and its window must come to show both nicknames from the
 * canned ranking.
 */
package com.quavatro.cyvozo.business.room.pk.view;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ConnMessageRegistry;
import com.galleza.lovepiggy.PkRoomState;
import com.galleza.lovepiggy.RoomSeatsTest;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** In a room with a PK on, a tap on the blue score bar opens the PK rank, whose page shows both ranked users. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AudioPkRankDialogRowsTest {
    /**
     * Shared by the room set-up and by LocalApi.stop in tearDown; JUnit makes a new test instance,
     * and so a new server, for each test method.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        PkRoomState.reset(); // the PK this test starts stays on in the app's PK state
        LocalApi.stop(server);
    }

    @Test
    public void rankPageShowsTwoRows() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // The two entries have distinct nicknames and counters (90 and 40), but the test only
        // looks for the nicknames.
        answers.put("/room/pk/ranking", "{\"dm_error\":0,\"data\":{\"rank\":[{\"uid\":501,\"nick\":\"first fan\",\"counter\":90},"
                + "{\"uid\":502,\"nick\":\"second fan\",\"counter\":40}]}}");
        // Uses the live id "room-63", which the PK start message below also names.
        AudioRoomActivity activity = RoomSeatsTest.openClubRoom(server, answers, "room-63", 4203, 77);
        // A pk_extra message with state start is pushed through the registry as a server message
        // would be; the wait below then requires the PK panel to be visible.
        ConnMessageRegistry.dispatch(new JSONObject("{\"liveid\":\"room-63\",\"b\":{\"ev\":\"s.m\"},\"ms\":[{\"tp\":\"pk_extra\",\"state\":\"start\"}]}"));
        LocalApi.waitFor(() -> activity.findViewById(R.id.bluePkProgressbar) != null
                && activity.findViewById(R.id.pkPanelView).getVisibility() == View.VISIBLE);

        // The click goes to the same view the wait found; getLatestDialog then gives the most
        // recently shown dialog, so the instanceof check ties that dialog to this click.
        activity.findViewById(R.id.bluePkProgressbar).performClick();
        Dialog rank = ShadowDialog.getLatestDialog();
        assertTrue(rank instanceof AudioPkRankDialog);
        View page = rank.getWindow().getDecorView(); // the pager keeps its height in the dialog
        // Both rows come from the canned ranking answer, so the wait needs both nicknames
        // somewhere in the dialog's view tree.
        LocalApi.waitFor(() -> LocalApi.shows(page, "first fan") && LocalApi.shows(page, "second fan"));
    }
}
