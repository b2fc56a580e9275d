package com.quavatro.cyvozo.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.onClick;
import com.quavatro.cyvozo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * App update check: AppUpdateUtils asks App/api/public/check_version with the scene, parses the
 * answer into an update and, for a newer version, shows the update dialog with its title and text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UpdateCheckTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void newVersionShowsUpdateDialog() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"isLastest\":false,"
                + "\"isForce\":0,\"version\":\"9.9.9\",\"url\":\"http://" + local + "/app.apk\",\"title\":\"New version\","
                + "\"desc\":\"Faster rooms\",\"confirmDesc\":\"Update\",\"cancelDesc\":\"Later\",\"wording\":\"\",\"upID\":3}}"));

        Application app = RuntimeEnvironment.getApplication();
        onClick.INotificationSideChannel(app);
        DomainConfig config = new DomainConfig.Builder()
                .addParam("key", "lovepiggy_new_network_config")
                .setApiPath("/api/appconfig/get_raw")
                .setDomains("203.0.113.16", "203.0.113.40")
                .build();
        DomainManager.getInstance().init(app, config);
        final boolean[] prepared = new boolean[1];
        DomainManager.getInstance().setPrepareCallback((success, canRetry) -> prepared[0] = success);
        DomainManager.getInstance().startRefreshDomain();
        server.takeRequest(5, TimeUnit.SECONDS);
        for (int i = 0; i < 500 && !prepared[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(prepared[0]);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppUpdateUtils.INSTANCE.init(app);
        AppUpdateUtils.INSTANCE.checkUpdate(activity, "setting");

        RecordedRequest check = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/public/check_version", check.getRequestUrl().encodedPath());
        assertEquals("setting", check.getRequestUrl().queryParameter("scene"));

        AppUpdateDialog dialog = null;
        for (int i = 0; i < 500 && dialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof AppUpdateDialog) {
                    dialog = (AppUpdateDialog) f;
                }
            }
        }
        assertNotNull(dialog);
        assertEquals("New version", ((TextView) dialog.requireView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Faster rooms", ((TextView) dialog.requireView().findViewById(R.id.tvContent)).getText().toString());
        assertEquals("Update", ((TextView) dialog.requireView().findViewById(R.id.tvUpdate)).getText().toString());
    }
}
