/*
 * Robolectric tests of the charge screen's network traffic. The first test wires a MockWebServer
 * by hand: the App domain points at the server and empty success replies are queued. After the
 * activity is set up, up to five requests are drained and their paths collected, so the balance
 * and level paths may arrive in any order. The second test lets LocalApi answer by path, selects
 * the first level, confirms, and pumps the main looper until a toast appears with the server's
 * refusal text.
 */
package com.quavatro.cyvozo.business.commercial.pay.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.GridView;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.AppFrescoInit;
import com.galleza.lovepiggy.ApplicationContextHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The charge page asks for the balance (App/api/statistic/info) and the charge levels (gift_wall_charge_page/show). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ChargePageLoadTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void balanceAndLevelsAreRequested() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // Five replies cover the five takeRequest calls below, one reply per drained request.
        for (int i = 0; i < 5; i++) {
            server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}"));
        }
        Application app = RuntimeEnvironment.getApplication();
        LocalDomains.prepare(app, server);
        ApplicationContextHolder.setApplication(app);
        new AppFrescoInit().onAppCreate(app);

        Robolectric.buildActivity(ChargeActivity.class).setup();

        Set<String> paths = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            // Each wait is capped at 2 seconds, and null means nothing arrived in time. Nulls are
            // skipped, so a missing request only shows in the assertion message, which prints the
            // collected paths.
            RecordedRequest request = server.takeRequest(2, TimeUnit.SECONDS);
            if (request != null) {
                paths.add(request.getRequestUrl().encodedPath());
            }
        }
        assertTrue(paths.toString(), paths.contains("/api/statistic/info"));
        assertTrue(paths.toString(), paths.contains("/api/charge_support/gift_wall_charge_page/show"));
    }

    /** A level bought with WeChat: the server refuses the order (nothing is paid) and the page says so. */
    @Test
    public void refusedOrderFailsCleanly() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // A single level with id 31 is served, so position 0 in the grid is that level.
        answers.put("/gift_wall_charge_page/show", "{\"dm_error\":0,\"payments\":[{\"id\":31,\"gold\":60,\"pay_money\":6}]}");
        answers.put("/payment/create", "{\"dm_error\":1,\"error_msg\":\"order refused\"}");
        LocalApi.start(server, answers, 60);

        ChargeActivity page = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        GridView levels = page.findViewById(com.quavatro.cyvozo.R.id.gridview_chargeinfos);
        // The grid is empty until the show reply is bound, so clicking before this wait would
        // select nothing.
        LocalApi.waitFor(() -> levels.getCount() > 0);
        levels.performItemClick(levels, 0, 0);
        page.findViewById(com.quavatro.cyvozo.R.id.btn_charge_confirm).performClick();
        // Each round sleeps 20 ms of real time and advances 50 ms of looper time, up to 250 rounds
        // (about 5 seconds of sleeping). This gives the background request and its main-thread
        // callback time to post the toast, and the loop stops as soon as one exists.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // payment/create answered with dm_error 1, so the toast must carry that answer's
        // error_msg.
        assertTrue(LocalApi.asked("/api/payment/create") != null);
        assertTrue(LocalApi.shows(ShadowToast.getLatestToast().getView(), "order refused"));
    }
}
