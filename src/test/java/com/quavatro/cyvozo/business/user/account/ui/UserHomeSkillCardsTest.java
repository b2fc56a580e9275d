/*
 * openHomeCards starts MainActivity through LocalApi.startMain as user self and opens user uid's
 * home from it. It keeps that page in the page field and waits until its skill list shows two
 * cards. The first test opens another user's home, 4303 opening 63, clicks more skills and looks
 * for both card names. The second opens the user's own home, 64 opening 64, then clicks the first
 * card's edit button and its cover and checks which activity each click starts.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.user.skill.activity.SkillAlbumPreviewActivity;
import com.quavatro.cyvozo.user.skill.activity.SkillEditActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** A user's home shows the skill cards of App/api/user/skill_card/get_info; on the own home a card's edit button and cover open the editor and the album preview. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UserHomeSkillCardsTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Set by openHomeCards, so tests can reach the page after the helper returns only the card
     * list.
     */
    private OtherUserHomeActivity page;

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    /** The home of user uid, opened from the main page of user self, once its skill list holds two cards. */
    private RecyclerView openHomeCards(int self, int uid) throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/user/info", "{\"dm_error\":0,\"user\":{\"id\":" + uid + ",\"nick\":\"singer\"}}");
        // Two cards, singing and drawing, each with status 2 and one image.
        answers.put("/skill_card/get_info", "{\"dm_error\":0,\"data\":[{\"id\":1,\"name\":\"singing\",\"status\":2,\"images\":[\"http://img.local/1.png\"]},"
                + "{\"id\":2,\"name\":\"drawing\",\"status\":2,\"images\":[\"http://img.local/2.png\"]}]}");
        MainActivity main = LocalApi.startMain(server, answers, self);
        DMGT.startUserHome(main, uid);
        // The home is routed from MainActivity, so its intent is read from that activity's shadow
        // rather than the application's.
        page = Robolectric.buildActivity(OtherUserHomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView cards = page.findViewById(R.id.view_skill_card).findViewById(R.id.recyclerView);
        // Waits on isShown as well as the count, because the cards' texts are searched and their
        // views clicked afterwards.
        LocalApi.waitFor(() -> cards.getAdapter().getItemCount() == 2 && cards.isShown());
        return cards;
    }

    @Test
    public void homeShowsTwoSkillCards() throws Exception {
        RecyclerView cards = openHomeCards(4303, 63);
        // More skills is clicked before the names are searched in the card list.
        page.findViewById(R.id.txtMoreSkill).performClick();
        assertTrue(LocalApi.shows(cards, "singing"));
        assertTrue(LocalApi.shows(cards, "drawing"));
    }

    @Test
    public void ownCardEditsAndPreviewsCover() throws Exception {
        RecyclerView cards = openHomeCards(64, 64);
        LocalApi.shows(page.getWindow().getDecorView(), "");
        // Position 0 already has a bound view holder, because the wait above required the list to
        // be shown.
        View card = cards.findViewHolderForAdapterPosition(0).itemView;

        card.findViewById(R.id.btnEditView).performClick();
        // On the own home, the edit button starts SkillEditActivity.
        assertEquals(SkillEditActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        card.findViewById(R.id.imgThumbView).performClick();
        // The cover image starts the album preview.
        assertEquals(SkillAlbumPreviewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
