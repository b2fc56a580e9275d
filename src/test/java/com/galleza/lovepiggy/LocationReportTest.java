/*
 * Sets up a logged-in user, a local server for domains and api, and a granted GPS fix at latitude
 * 39.9, longitude 116.4. It then runs LocationComponent's create and ready steps in that order.
 * The main looper is idled until a request reaches the server, and the test checks the report path
 * and the Base64 text of "longitude,latitude" in the body. tearDown resets the DomainManager
 * singleton and the local-ips property for the next test.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Base64;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * When the app is ready, the device's last known location of a logged-in user goes to the server
 * as encoded "longitude,latitude".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LocationReportTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        // Nulling the static instance makes the next getInstance start fresh, after the current
        // one has already stopped refreshing.
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void lastKnownLocationIsReported() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}"));

        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        // The login, uid 1001 with session s-1, is stored before the domains are prepared, since
        // only a logged-in user's location is sent.
        LoginResultModel login = new LoginResultModel();
        login.uid = 1001;
        login.session = "s-1";
        LoginManager.getInstance().updateLoginResult(login);
        LocalDomains.prepare(app, server);

        // Fine-location permission, an enabled GPS provider and a last fix stamped now give the
        // component a location to read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // Create comes before ready; the report is looked for only after ready has run.
        LocationComponent.INSTANCE.onAppCreate(app);
        LocationComponent.INSTANCE.onAppReady(app);

        RecordedRequest request = null;
        // Up to 1000 rounds of idling the main looper and then waiting 20 ms for a request, about
        // 20 s in all.
        for (int i = 0; i < 1000 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            request = server.takeRequest(20, TimeUnit.MILLISECONDS);
        }
        assertNotNull(request);
        assertEquals("/api/user/location/report", request.getRequestUrl().encodedPath());
        // Longitude comes first: 116.4 and 39.9 make "116.4,39.9", Base64-encoded with NO_WRAP so
        // no line break splits it, and that text must be in the body.
        String secret = Base64.encodeToString("116.4,39.9".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertTrue(request.getBody().readUtf8().contains(secret));
    }
}
