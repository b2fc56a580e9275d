/*
 * Starts LocalApi's server and wraps its dispatcher so that one query key returns diagnosis
 * settings. The wrapper also adds a "Serviceik" entry, pointing at the same server, to the domain
 * config body. DomainManager is then rebuilt so it loads that config. The settings page is reached
 * through DMGT.startUserSetting, and one click on the network check row must start
 * CheckNetworkActivity. Requests whose key matches neither case go to LocalApi's own dispatcher
 * unchanged.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.network.diagnose.ui.CheckNetworkActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** One tap on the settings' network check asks the app config (Serviceik) for the diagnosis settings and opens the network check page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SettingsNetworkCheckTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void oneTapOpensNetworkCheck() throws Exception {
        // Clears any DomainManager left over, so LocalApi.start works with a new one.
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LocalApi.start(server, Collections.emptyMap(), 4305);
        Application app = RuntimeEnvironment.getApplication();
        // The domain list also names this server for the app config (Serviceik), which answers the diagnosis settings.
        Dispatcher local = server.getDispatcher();
        // The previous dispatcher, kept in local, answers every request that this wrapper does not
        // answer itself.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // String.valueOf turns a missing key into the text "null", so the equals calls
                // below need no null check.
                String key = String.valueOf(request.getRequestUrl().queryParameter("key"));
                if (key.equals("network_diagnose_config_android_ms")) {
                    return new MockResponse().setBody("{\"dm_error\":0,\"data\":{\"ping_list\":[\"127.0.0.1\",\"localhost\"],\"ping_times\":1}}");
                }
                MockResponse answer = local.dispatch(request);
                // The Serviceik entry goes just before the App key in LocalApi's own domain body,
                // which keeps the JSON valid; other answers pass through as they are.
                return key.equals("lovepiggy_new_network_config") ? answer.setBody(answer.getBody().readUtf8()
                        .replace("\"App\":", "\"Serviceik\":\"http://127.0.0.1:" + server.getPort() + "\",\"App\":")) : answer;
            }
        });
        // The manager is reset again, so the one built next loads its domains through the new
        // dispatcher.
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LocalDomains.prepare(app, server);
        // Routing only records the start intent, and the activity is built from it by hand below.
        DMGT.startUserSetting(app);
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        settings.findViewById(R.id.setting_check_network).performClick();
        Intent[] next = new Intent[1];
        // Polls for the next started activity, and the assignment inside the condition keeps the
        // first intent found.
        LocalApi.waitFor(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(CheckNetworkActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
