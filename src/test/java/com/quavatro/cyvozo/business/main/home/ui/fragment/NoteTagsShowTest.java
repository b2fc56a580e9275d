/*
 * Checks that note tags loaded while the hall is shown become tabs in a notes activity started
 * later. The server answers the tag list with two tags and room_all with one room. The test
 * switches to the second bottom tab and waits until NoteTagManager reports tags. Only then does it
 * build the notes activity with pager_index 0 and wait for both tag names. The two activities
 * share nothing but the manager's state.
 */
package com.quavatro.cyvozo.business.main.home.ui.fragment;


import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.NoteTagManager;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.home.ui.HomeNotesActivity;
import com.quavatro.cyvozo.business.main.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** The note tags the hall loads ("data" is the tag list) become the tabs of the notes page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NoteTagsShowTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void notesPageShowsTheTagsTheHallLoaded() throws Exception {
        // A plain HashMap is enough here because every answer is put before startMain.
        Map<String, String> answers = new HashMap<>();
        answers.put("/api/homepage/get_letter_tag_list", "{\"dm_error\":0,\"error_msg\":\"\",\"data\":["
                + "{\"tag_id\":3,\"tag_name\":\"chat corner\"},{\"tag_id\":4,\"tag_name\":\"song wishes\"}]}");
        answers.put("/api/link/room_all", "{\"dm_error\":0,\"error_msg\":\"\",\"has_more\":0,"
                + "\"tags\":[{\"tagid\":0,\"tag_name\":\"hot\"}],\"lives\":[{\"id\":\"1001\",\"name\":\"night talk\",\"creator\":{\"id\":81}}]}");
        MainActivity main = LocalApi.startMain(server, answers, 7);
        ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(1).performClick();
        // The notes activity must not be built before this, or it could start with no tags.
        LocalApi.waitFor(() -> NoteTagManager.getInstance().hasTags());

        // The hot page's notes "more" entry opens the notes page like this.
        Activity notes = Robolectric.buildActivity(HomeNotesActivity.class,
                new Intent(main, HomeNotesActivity.class).putExtra("pager_index", 0)).setup().get();
        // android.R.id.content is the activity's content root, so both tab names are searched in
        // everything the page shows.
        ViewGroup root = notes.findViewById(android.R.id.content);
        LocalApi.waitFor(() -> LocalApi.shows(root, "chat corner") && LocalApi.shows(root, "song wishes"));
    }
}
