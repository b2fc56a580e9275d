/*
 * Serves two queued answers in order from a MockWebServer: the domain config naming the server
 * itself as the App host, then the first-pay check with first_pay true. An observer added to
 * FirstChargeManager.INSTANCE puts every value it is told into a queue. A FALSE value comes right
 * after the observer is added, before any request, and TRUE follows once requestFirstCharge has
 * asked the server. tearDown resets the manager and the DomainManager singleton so later tests
 * start from scratch.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The first-charge check asks the App host whether the user may still make a first charge and
 * tells the observers the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FirstChargeCheckTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Resets the shared manager after the test, as the test does on entry.
        FirstChargeManager.INSTANCE.reset();
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void serverAnswerReachesObservers() throws Exception {
        FirstChargeManager.INSTANCE.reset(); // an earlier test in this JVM may have left its answer
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // Enqueue order matters: the first request the server gets takes this answer.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // Served to the next request, the first-pay check.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"first_pay\":true}}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        final LinkedBlockingQueue<Object> told = new LinkedBlockingQueue<>();
        FirstChargeManager.INSTANCE.addObserver((observable, value) -> told.add(value));
        // FALSE must arrive within a second of adding the observer, before any request is made.
        assertEquals(Boolean.FALSE, told.poll(1, TimeUnit.SECONDS));

        FirstChargeManager.INSTANCE.requestFirstCharge();

        // Waits up to 5 s for a request and checks it went to the first-pay check path.
        assertEquals("/api/user/first_pay/check", server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().encodedPath());
        // TRUE is the served first_pay value passed on to the observer.
        assertEquals(Boolean.TRUE, told.poll(5, TimeUnit.SECONDS));
    }
}
