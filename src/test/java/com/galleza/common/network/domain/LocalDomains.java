package com.galleza.common.network.domain;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Test set-up shared by the network tests: DomainManager fetches its domain list from the local
 * server (cyvozo.domain.ips already points the fixed domain IP at it) and the test waits until the
 * domains are ready.
 */
public final class LocalDomains {

    private LocalDomains() {
    }

    public static void prepare(Application app, MockWebServer server) throws InterruptedException {
        // The manifest's application (or an earlier test) set the domains up elsewhere; start them again on the local server.
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        DomainManager.getInstance().init(app, new DomainConfig.Builder()
                .addParam("key", "lovepiggy_new_network_config")
                .setApiPath("/api/appconfig/get_raw")
                .setDomains("203.0.113.16")
                .build());
        final boolean[] prepared = new boolean[1];
        DomainManager.getInstance().setPrepareCallback((success, canRetry) -> prepared[0] = success);
        DomainManager.getInstance().startRefreshDomain();
        server.takeRequest(5, TimeUnit.SECONDS);
        for (int i = 0; i < 250 && !prepared[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(prepared[0]);
    }
}
