/*
 * Opens user 62's home page through DMGT against LocalApi's server, which gives canned answers per
 * path, and checks what the page shows and sends. One test follows and then unfollows from the
 * footer, with the unfollow going through a dialog action and then a confirm dialog. One posts the
 * own-info update message and checks that the page stays on user 62. One opens an album picture
 * and taps save to see a storage permission request. openHomeOf62WithAlbum adds a two-picture
 * album to the answers and calls openHomeOf62, which starts the server and builds the activity
 * from the routed intent.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import static com.galleza.common.network.domain.LocalApi.asked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.common.ui.dialog.IkAlertDialog;
import com.galleza.lovepiggy.MessageCenter;
import com.galleza.lovepiggy.UserManager;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.album.UserAlbumPreviewActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** Another user's home page loads App/api/user/info once and shows it with the user's album; follow and unfollow go out from its footer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UserHomeFollowTest {
    /**
     * Started by LocalApi.start inside openHomeOf62 and stopped after each test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void showsUserThenFollowsAndUnfollows() throws Exception {
        OtherUserHomeActivity page = openHomeOf62WithAlbum();
        TextView name = page.findViewById(R.id.tv_user_head_name);
        // Waits for the nickname from the canned user info.
        LocalApi.waitFor(() -> "neighbor".equals(name.getText().toString()));
        // A short pause and an idle give any second info request time to go out before the count
        // below.
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Exactly one recorded request starts with the info path followed by a space.
        assertEquals(1, LocalApi.asked.stream().filter(a -> a.startsWith("/api/user/info ")).count());
        // The album's two pictures show in the banner.
        TextView indicator = page.findViewById(R.id.user_home_indicator);
        // The indicator reads "1/2" while the first of the two album pictures is showing.
        LocalApi.waitFor(() -> "1/2".equals(indicator.getText().toString()));

        TextView follow = page.findViewById(R.id.tv_home_page_follow);
        // The first click follows, and the label turns to the followed text once the request has
        // been answered.
        page.findViewById(R.id.ll_home_page_follow_container).performClick();
        LocalApi.waitFor(() -> page.getString(R.string.userhome_already_followed).equals(follow.getText().toString()));
        // The follow request's recorded text holds the target id 62.
        assertTrue(asked("/api/user/relation/follow").contains("62"));

        page.findViewById(R.id.ll_home_page_follow_container).performClick();
        // Unfollowing takes two clicks: the action in the latest dialog, then the positive button
        // of the alert shown after it.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_action).performClick();
        ((IkAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label returns to the default follow text after unfollowing.
        LocalApi.waitFor(() -> page.getString(R.string.userhome_follows_num_default).equals(follow.getText().toString()));
        assertTrue(asked("/api/user/relation/unfollow").contains("62"));
    }

    /** An update of one's own info (50103) leaves another user's page on that user (its more button opens no profile edit), and one's own counts as they were. */
    @Test
    public void ownInfoUpdateKeepsOtherUsersPage() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/user/info", "{\"dm_error\":0,\"error_msg\":\"\",\"user\":{\"id\":62,\"nick\":\"neighbor\"}}");
        // numrelations gives 9 followers, and these show on the page while the current user's own
        // fans_num must stay 0.
        answers.put("/numrelations", "{\"dm_error\":0,\"error_msg\":\"\",\"num_followings\":3,\"num_followers\":9}");
        OtherUserHomeActivity page = openHomeOf62(answers);
        TextView name = page.findViewById(R.id.tv_user_head_name);
        TextView fans = page.findViewById(R.id.txt_fans);
        LocalApi.waitFor(() -> "neighbor".equals(name.getText().toString()) && "9".equals(fans.getText().toString()));

        MessageCenter.getInstance().post(50103, 1, 0, null);
        // Idling the main looper lets handlers of the posted message run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("neighbor", name.getText().toString());
        // The current user's fans count stays 0 rather than taking user 62's 9.
        assertEquals(0, UserManager.getInstance().getCurrentUser().fans_num);
        // Cleared so that only an activity started by the more tap can be seen.
        shadowOf(page).clearNextStartedActivities();
        LocalApi.tap(page.findViewById(R.id.view_user_title).findViewById(R.id.iv_home_page_more));
        // No started activity means the more button opened no profile edit.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** Tapping a picture of the album opens its preview; there, save without storage allowed asks the system for storage. */
    @Test
    public void albumSaveAsksForStorage() throws Exception {
        OtherUserHomeActivity page = openHomeOf62WithAlbum();
        ViewGroup banner = page.findViewById(R.id.user_home_banner_container);
        // The tap below needs a laid-out child, so while the first banner child has height 0 the
        // root view is laid out again through LocalApi.relayout.
        LocalApi.waitFor(() -> "1/2".equals(((TextView) page.findViewById(R.id.user_home_indicator)).getText().toString())
                && (banner.getChildAt(0).getHeight() > 0 || LocalApi.relayout(banner.getRootView())));
        Intent[] started = new Intent[1];
        // Taps the banner until the page starts an activity, keeping that intent in the one-slot
        // array.
        LocalApi.tapUntil(() -> banner, () -> (started[0] = shadowOf(page).getNextStartedActivity()) != null);
        UserAlbumPreviewActivity preview = Robolectric.buildActivity(UserAlbumPreviewActivity.class, started[0]).setup().get();
        // Robolectric grants no permissions by default, so save has to ask for storage.
        LocalApi.tap(preview.findViewById(R.id.btn_download));
        assertTrue(Arrays.asList(shadowOf(preview).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /** User 62, "neighbor", whose album holds two pictures: the home page. */
    private OtherUserHomeActivity openHomeOf62WithAlbum() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/user/info", "{\"dm_error\":0,\"error_msg\":\"\",\"user\":{\"id\":62,\"nick\":\"neighbor\"}}");
        // Two pictures, a.jpg and b.jpg, both with state 1, which give the "1/2" indicator.
        answers.put("/get_pics", "{\"dm_error\":0,\"error_msg\":\"\",\"userid\":62,\"pics\":[{\"pic\":\"a.jpg\",\"state\":1},{\"pic\":\"b.jpg\",\"state\":1}]}");
        return openHomeOf62(answers);
    }

    /** User 62's home page, opened through DMGT with the local server giving answers. */
    private OtherUserHomeActivity openHomeOf62(Map<String, String> answers) throws Exception {
        // LocalApi.start gets 10, while the page opened is that of user 62.
        LocalApi.start(server, answers, 10);
        Application app = RuntimeEnvironment.getApplication();
        // DMGT only records the start intent, and the activity is built from it below.
        DMGT.startUserHome(app, 62);
        return Robolectric.buildActivity(OtherUserHomeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
    }
}
