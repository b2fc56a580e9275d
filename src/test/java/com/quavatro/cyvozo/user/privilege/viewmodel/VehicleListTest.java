/*
 * Checks that MyVehicleViewModel requests the vehicle list from the local MockWebServer, publishes
 * the one vehicle in the reply and leaves its loading flag false. The setup matches the other
 * domain tests: the address property, a domain reply pointing App at the server, then the list
 * reply.
 */
package com.quavatro.cyvozo.user.privilege.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.user.privilege.model.result.VehicleResourceModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The vehicle page lists the vehicles App/api/vehicle/list gives back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class VehicleListTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        // The static instance is reset so each test's DomainManager picks up its own server
        // address.
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void tabPageLoadsRooms() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"list\":"
                + "[{\"id\":11,\"name\":\"red car\"}]}}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        MyVehicleViewModel viewModel = new MyVehicleViewModel();
        // The result is not available on return, so the test waits on the server and then polls.
        viewModel.loadVehicles();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/vehicle/list", request.getRequestUrl().encodedPath());
        List<VehicleResourceModel> vehicles = null;
        // Runs 100 rounds of 20 ms, about 2 s, each draining the main looper. A list still null
        // after that fails at size().
        for (int i = 0; i < 100 && vehicles == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            vehicles = viewModel.getVehicleList().getValue();
        }
        assertEquals(1, vehicles.size());
        assertEquals("red car", vehicles.get(0).getName());
        // Loading must be exactly Boolean.FALSE once the list is in, not null, so the flag has to
        // be set again after the load.
        assertEquals(Boolean.FALSE, viewModel.getLoading().getValue());
    }
}
