package com.quavatro.cyvozo.business.commercial.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.AppFrescoInit;
import com.galleza.lovepiggy.onClick;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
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
        for (int i = 0; i < 5; i++) {
            server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}"));
        }
        Application app = RuntimeEnvironment.getApplication();
        LocalDomains.prepare(app, server);
        onClick.INotificationSideChannel(app);
        new AppFrescoInit().onAppCreate(app);

        Robolectric.buildActivity(ChargeActivity.class).setup();

        Set<String> paths = new HashSet<>();
        for (int i = 0; i < 5; i++) {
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
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        final Set<String> paths = java.util.Collections.synchronizedSet(new HashSet<>());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                paths.add(path);
                String body = "{\"dm_error\":0}";
                if (path.endsWith("/appconfig/get_raw")) {
                    body = "{\"code\":0,\"data\":{\"App\":\"http://" + local + "\",\"Pay\":\"http://" + local + "\"}}";
                } else if (path.endsWith("/gift_wall_charge_page/show")) {
                    body = "{\"dm_error\":0,\"payments\":[{\"id\":31,\"gold\":60,\"pay_money\":6}]}";
                } else if (path.endsWith("/payment/create")) {
                    body = "{\"dm_error\":1,\"error_msg\":\"order refused\"}";
                }
                return new MockResponse().setBody(body);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        LocalDomains.prepare(app, server);
        onClick.INotificationSideChannel(app);
        new AppFrescoInit().onAppCreate(app);

        ChargeActivity page = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        GridView levels = page.findViewById(com.quavatro.cyvozo.R.id.gridview_chargeinfos);
        for (int i = 0; i < 250 && levels.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        levels.performItemClick(levels, 0, 0);
        page.findViewById(com.quavatro.cyvozo.R.id.btn_charge_confirm).performClick();
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue(paths.toString(), paths.contains("/api/payment/create"));
        TextView shown = ShadowToast.getLatestToast().getView().findViewById(com.quavatro.cyvozo.base.ui.R.id.toast_text);
        assertEquals("order refused", shown.getText().toString());
    }
}
