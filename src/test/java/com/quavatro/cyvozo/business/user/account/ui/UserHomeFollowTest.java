package com.quavatro.cyvozo.business.user.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galleza.common.ui.dialog.IkAlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.AppFrescoInit;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.onClick;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Another user's home page loads App/api/user/info once and shows it; follow and unfollow go out from its footer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UserHomeFollowTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    private void waitFor(String path) throws InterruptedException {
        for (int i = 0; i < 250 && !paths.contains(path); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(paths), paths.contains(path));
    }

    @Test
    public void showsUserThenFollowsAndUnfollows() throws Exception {
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                paths.add(path);
                if (path.endsWith("/appconfig/get_raw")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local
                            + "\",\"MaiDian\":\"http://" + local + "\"}}");
                }
                if (path.endsWith("/user/info")) {
                    return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"user\":{\"id\":62,\"nick\":\"neighbor\"}}");
                }
                return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        onClick.INotificationSideChannel(app);
        new AppFrescoInit().onAppCreate(app);
        LocalDomains.prepare(app, server);
        LoginResultModel login = new LoginResultModel();
        login.uid = 10;
        login.session = "s-10";
        LoginManager.getInstance().updateLoginResult(login);
        UserModel self = new UserModel();
        self.id = 10;
        LoginManager.getInstance().updateUser(self);

        DMGT.startUserHome(app, 62);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        OtherUserHomeActivity page = Robolectric.buildActivity(OtherUserHomeActivity.class, started).setup().get();
        waitFor("/api/user/info");
        assertEquals("neighbor", ((TextView) page.findViewById(R.id.tv_user_head_name)).getText().toString());
        int infoRequests = 0;
        for (String p : paths) {
            infoRequests += p.equals("/api/user/info") ? 1 : 0;
        }
        assertEquals(1, infoRequests);

        page.findViewById(R.id.ll_home_page_follow_container).performClick();
        waitFor("/api/user/relation/follow");
        assertEquals(page.getString(R.string.userhome_already_followed),
                ((TextView) page.findViewById(R.id.tv_home_page_follow)).getText().toString());

        page.findViewById(R.id.ll_home_page_follow_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_action).performClick();
        ((IkAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("/api/user/relation/unfollow");
        assertEquals(page.getString(R.string.userhome_follows_num_default),
                ((TextView) page.findViewById(R.id.tv_home_page_follow)).getText().toString());
    }
}
