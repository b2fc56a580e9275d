/*
 * Covers two paths of the campaign banner dialog with a local API server answering by path. The
 * first test shows the dialog directly and finds the current banner in the ViewPager2's inner
 * RecyclerView. It taps the banner and follows the started intent to the family page. The second
 * starts the main page through LocalApi and dismisses the teenager tip so the banner request is
 * made. It checks that an error answer shows a toast and removes the dialog.
 */
package com.quavatro.cyvozo.business.main.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.family.activity.FamilyDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** A tap on a campaign banner whose link names the family page (a page only its registered handler knows) opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CampaignBannerLinkTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void bannerLinkOpensFamilyPage() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/get_popup_list", "{\"dm_error\":0,\"data\":{\"list\":["
                + "{\"id\":1,\"pic\":\"http://img.local/1.png\",\"jump_url\":\"lovepiggy://?pname=family_detail\"},"
                + "{\"id\":2,\"pic\":\"http://img.local/2.png\",\"jump_url\":\"lovepiggy://?pname=family_detail\"}]}}");
        // The family page loads this answer and is expected to show its name.
        answers.put("/user/family/info", "{\"dm_error\":0,\"data\":{\"id\":41,\"num\":3,\"name\":\"tea house\"}}");
        LocalApi.start(server, answers, 7);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CampaignBannerDialog.show(main.getSupportFragmentManager());
        // Runs the pending fragment transaction so the dialog is added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 relies on the dialog being the only fragment on this bare activity.
        CampaignBannerDialog dialog = (CampaignBannerDialog) main.getSupportFragmentManager().getFragments().get(0);
        ViewPager2 pager = dialog.requireView().findViewById(R.id.viewPager);
        // ViewPager2 keeps its pages in a RecyclerView that is its first child.
        RecyclerView rows = (RecyclerView) pager.getChildAt(0);
        // Waits until the current page's view holder is laid out, because the tap needs its view.
        LocalApi.waitFor(() -> rows.findViewHolderForAdapterPosition(pager.getCurrentItem()) != null);

        rows.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FamilyDetailActivity.class.getName(), started.getComponent().getClassName());
        FamilyDetailActivity page = Robolectric.buildActivity(FamilyDetailActivity.class, started).setup().get();
        LocalApi.waitFor(() -> LocalApi.shows(page.getWindow().getDecorView(), "tea house"));
    }

    /** From the main page's start pop-ups, a banner list answered with an error shows its message and closes the dialog. */
    @Test
    public void bannerErrorShowsMessageAndCloses() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/get_popup_list", "{\"dm_error\":500,\"error_msg\":\"banner busy\"}");
        MainActivity main = LocalApi.startMain(server, answers, 9);
        // A one-slot array lets the lambda store the dialog it finds, since lambdas can only
        // capture effectively final locals.
        Fragment[] tip = new Fragment[1];
        LocalApi.waitFor(() -> (tip[0] = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TeenagerTipDialog).findFirst().orElse(null)) != null);
        tip[0].requireView().findViewById(R.id.tvBack).performClick(); // the first pop-up of the day
        // Makes sure the banner request has gone out before waiting on the toast.
        LocalApi.waitFor(() -> LocalApi.asked("/get_popup_list") != null);

        LocalApi.waitFor(() -> {
            // Each poll advances the main looper's clock by 50 ms, so the delayed toast is shown
            // after a few polls without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the toast comes 200 ms late
            return ShadowToast.getLatestToast() != null && LocalApi.shows(ShadowToast.getLatestToast().getView(), "banner busy");
        });
        // Once the error is handled, the dialog must be gone from the manager.
        LocalApi.waitFor(() -> main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof CampaignBannerDialog));
    }
}
