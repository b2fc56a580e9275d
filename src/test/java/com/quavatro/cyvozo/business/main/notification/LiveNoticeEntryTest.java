/*
 * Walks from the message settings screen to the live notice list with a local API server. The test
 * opens the settings page through its route and clicks the live notice row. It then builds the
 * notification page from the intent that click started and waits until the list shows both users
 * from the canned answer. The DomainManager singleton is reset at the start of the test, and
 * tearDown only stops the local server.
 */
package com.quavatro.cyvozo.business.main.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.account.ui.UserSettingMsgNoDisturbActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/** The message settings' live notice entry opens the notification page, which lists the users with their live-notify switch. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LiveNoticeEntryTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void liveNoticeOpensNotificationPage() throws Exception {
        // Stops and clears any DomainManager left by an earlier test before LocalApi.start sets up
        // the server.
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        // Answer for the link_notify_list path: two users, ann with the switch on and bob with it
        // off.
        LocalApi.start(server, Collections.singletonMap("/link_notify_list", "{\"dm_error\":0,\"users\":["
                + "{\"link_notify_switch\":1,\"user\":{\"id\":501,\"nick\":\"ann\"}},"
                + "{\"link_notify_switch\":0,\"user\":{\"id\":502,\"nick\":\"bob\"}}]}"), 4304);
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric, starting an activity only records its intent. The next statement
        // takes that intent and builds the settings activity from it.
        DMGT.startSettingMsgNoDisturb(app);
        UserSettingMsgNoDisturbActivity settings = Robolectric.buildActivity(UserSettingMsgNoDisturbActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        settings.findViewById(R.id.rl_live_mic_notice).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());
        NotificationActivity page = Robolectric.buildActivity(NotificationActivity.class, next).setup().get();
        RecyclerView list = page.findViewById(R.id.recycleView);
        // Passes once the adapter holds two rows, one per user in the answer, and ann's name is on
        // screen.
        LocalApi.waitFor(() -> list.getAdapter().getItemCount() == 2 && LocalApi.shows(list, "ann"));
    }
}
