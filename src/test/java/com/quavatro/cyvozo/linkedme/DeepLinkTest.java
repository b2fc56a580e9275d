package com.quavatro.cyvozo.linkedme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.PermissionUtils;
import com.galleza.lovepiggy.PrivacyState;
import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.LinkedMEStartProvider;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.commercial.launcher.CyvozoLauncher;
import com.quavatro.cyvozo.business.family.activity.FamilyDetailActivity;
import com.quavatro.cyvozo.business.family.activity.FamilyMessageActivity;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Deep link: a lovepiggy:// link opens UriSchemeProcessActivity, which starts the app's entry page
 * with the link's flags and closes itself; once the main page is up, LinkedME hands the link to
 * MiddleActivity, which opens the page the link names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DeepLinkTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void linkStartsEntryPage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lovepiggy://?pname=message"));
        link.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<UriSchemeProcessActivity> controller =
                Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup();
        UriSchemeProcessActivity activity = controller.get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.quavatro.cyvozo.business.commercial.launcher.CyvozoLauncher",
                started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(activity.isFinishing());
    }

    /** The example link of a user's home opens that user's home, through the launcher and the main page. */
    @Test
    public void personalHomeLinkOpensUserHome() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/user/info", "{\"dm_error\":0,\"error_msg\":\"\",\"user\":{\"id\":31,\"nick\":\"linked user\"}}");
        openLink("lovepiggy://?pname=personalhome&user=31", answers);

        Intent home = started(OtherUserHomeActivity.class.getName());
        assertEquals(31, home.getIntExtra("user_id", 0));
        OtherUserHomeActivity page = Robolectric.buildActivity(OtherUserHomeActivity.class, home).setup().get();
        TextView name = page.findViewById(R.id.tv_user_head_name);
        LocalApi.waitFor(() -> "linked user".equals(name.getText().toString()));
    }

    /** A family_detail link (a page only its registered handler knows) opens the family page. */
    @Test
    public void familyDetailLinkOpensFamilyPage() throws Exception {
        openLink("lovepiggy://?pname=family_detail", Collections.singletonMap("/user/family/info",
                "{\"dm_error\":0,\"data\":{\"id\":41,\"num\":3,\"name\":\"tea house\"}}"));

        FamilyDetailActivity page = Robolectric.buildActivity(FamilyDetailActivity.class,
                started(FamilyDetailActivity.class.getName())).setup().get();
        LocalApi.waitFor(() -> LocalApi.shows(page.getWindow().getDecorView(), "tea house"));
    }

    /** A family_message link opens the family's messages, which show the requests of that family. */
    @Test
    public void familyMessageLinkOpensFamilyMessages() throws Exception {
        openLink("lovepiggy://?pname=family_message&family_id=41", Collections.singletonMap("/user/family/msg_list",
                "{\"dm_error\":0,\"data\":{\"has_more\":0,\"list\":["
                        + "{\"msg_id\":1,\"msg_type\":1,\"status\":1,\"labor_info\":{\"live_id\":\"L1\",\"name\":\"north hall\"},\"labor_master_info\":{\"uid\":3,\"nick\":\"Ann\"}},"
                        + "{\"msg_id\":2,\"msg_type\":2,\"status\":1,\"labor_info\":{\"live_id\":\"L2\",\"name\":\"south hall\"},\"labor_master_info\":{\"uid\":4,\"nick\":\"Bo\"}}]}}"));

        Intent messages = started(FamilyMessageActivity.class.getName());
        FamilyMessageActivity page = Robolectric.buildActivity(FamilyMessageActivity.class, messages).setup().get();
        LocalApi.waitFor(() -> LocalApi.shows(page.getWindow().getDecorView(), "north hall"));
        assertTrue(LocalApi.asked("/user/family/msg_list").contains("family_id=41"));
        // The pager fills the page below its tabs, so both messages are laid out.
        assertTrue(LocalApi.shows(page.getWindow().getDecorView(), "south hall"));
    }

    /** The link comes in as Android hands it to the app, and is followed through the launcher and the main page to MiddleActivity. */
    private void openLink(String url, Map<String, String> answers) throws Exception {
        // The app's DomainManager was set up on the fixed domains; LocalApi starts it again on the local server.
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LocalApi.start(server, answers, 7);
        Application app = RuntimeEnvironment.getApplication();
        PrivacyState.setAgreePrivacy();
        shadowOf(app).grantPermissions(PermissionUtils.STORAGE_AND_PHONE);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature("0102")};

        // Android starts the manifest's providers (here the LinkedME start) with the application; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(LinkedMEStartProvider.class, "com.quavatro.cyvozo.linkedme.start");
        ReflectionHelpers.setField(LinkedME.getInstance(), "immediate", false); // as on a fresh start, not a link of the test before
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup();
        Robolectric.buildActivity(CyvozoLauncher.class, started(CyvozoLauncher.class.getName())).setup();
        Robolectric.buildActivity(MainActivity.class, started(MainActivity.class.getName())).setup();
        Robolectric.buildActivity(MiddleActivity.class, started(MiddleActivity.class.getName())).setup();
    }

    /** The next page started whose class is name (pages started before it are passed over); the clock runs on meanwhile. */
    private static Intent started(String name) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && name.equals(next.getComponent().getClassName())) {
                return next;
            }
            if (next == null) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
        throw new AssertionError(name + " was not started");
    }
}
