/*
 * Runs a MockWebServer that answers /appconfig/get_raw with a Serviceik address pointing at
 * itself, and answers every other path with one server address and a heartbeat. The test points
 * the local ips property at the server, calls ConnConfigManager.cancelAll and waits for ServerList
 * to fill. tearDown undoes each global the test touches: it stops domain refresh, shuts down the
 * server, clears the property, nulls DomainManager's singleton and clears ServerList and
 * ConfigStore, so the next test starts from scratch.
 */
package com.quavatro.cyvozo.conn.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.AppInfo;
import com.galleza.lovepiggy.ConfigStore;
import com.galleza.lovepiggy.ConnectionInfo;
import com.galleza.lovepiggy.ServerList;
import com.galleza.lovepiggy.ApplicationContextHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Connection host refresh: ConnConfigManager asks Serviceik/time/getconfig with the app's session and hands
 * the long connection the server addresses and heartbeat of the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ConnConfigRefreshTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Written on the server's dispatcher thread and read on the test thread, hence volatile; it
     * holds the path and query of the last request that was not a config request.
     */
    private volatile String asked;

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        // The singleton is reset by reflection, so the next test builds a DomainManager from its
        // own local ips.
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        ServerList.clear();
        ConfigStore.reset();
    }

    @Test
    public void fetchedHostsReachTheLongConnection() throws Exception {
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        // Set before LocalDomains.prepare and any refresh, and cleared again in tearDown.
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Config requests get a Serviceik that points back at this server, so the
                // follow-up connection request also lands here.
                if (path.endsWith("/appconfig/get_raw")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"Serviceik\":\"http://" + local + "\"}}");
                }
                // Any other request is recorded; with the config above, that is the getconfig call
                // the assert checks.
                asked = path + "?" + request.getRequestUrl().query();
                return new MockResponse().setBody("{\"dm_error\":0,\"uaip\":[\"10.0.0.7:6001\"],\"heartbeat_interval\":12}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        LocalDomains.prepare(app, server);
        // App id 516000 is set before the refresh; the assert below expects it as session=516000
        // in the query.
        AppInfo.fromId(516000L);

        // The test relies on this call to lead to the refresh; the wait below ends once ServerList
        // is non-empty.
        ConnConfigManager.cancelAll();

        LocalApi.waitFor(() -> ServerList.getServers() != null && !ServerList.getServers().isEmpty());
        List<ConnectionInfo> servers = ServerList.getServers();
        // The first entry must be the single address from the answer, split into host and port,
        // and the heartbeat of 12 must land in ConfigStore.HEARTBEAT.
        assertEquals("10.0.0.7:6001", servers.get(0).host + ":" + servers.get(0).port);
        assertEquals(12, ConfigStore.HEARTBEAT.getValue());
        assertTrue(asked, asked.startsWith("/time/getconfig?") && asked.contains("session=516000"));
    }
}
