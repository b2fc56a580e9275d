/*
 * Robolectric test of GiftWallView placed in a plain Activity, with the network pointed at a
 * MockWebServer. The dispatcher answers the gift wall list, an account holding 88, the domain
 * config, and anything else with a bare success. The room is a dynamic proxy of GiftWallListener
 * that keeps the GiftSendRequest passed to onSendGift. The test clicks send while draining the
 * main looper until a request is kept and the balance reads 88. It then feeds a "c.g" room message
 * to RoomManager and expects the balance to read 87.
 */
package com.cyvozo.gift.giftwall.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.cyvozo.gift.R;
import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.AppFrescoInit;
import com.galleza.lovepiggy.GiftWallListener;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.GiftSendRequest;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The room's gift wall loads its gifts and the balance; the send button hands the chosen gift to
 * the room (AudioRoomFragment.onSendGift) as a send request, and the room's answer updates the balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GiftSendTest {
    /**
     * Each test gets a new server, which is started inside the test method.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void wallSendsChosenGiftAndShowsBalance() throws Exception {
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        // The property is set before LocalDomains.prepare so that domain setup sees the local
        // address.
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Matching on path endings lets the same answers serve whatever prefix the App
                // domain adds.
                if (path.endsWith("/base_giftwall/gift_wall")) {
                    return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"gifts\":["
                            + "{\"id\":1,\"name\":\"rose\",\"gold\":1},{\"id\":2,\"name\":\"car\",\"gold\":520}]}");
                }
                if (path.endsWith("/statistic/info")) {
                    return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"account\":{\"gold\":88}}");
                }
                if (path.endsWith("/appconfig/get_raw")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}");
                }
                // Any other request, such as the send, gets a success body with no data.
                return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        new AppFrescoInit().onAppCreate(app);
        LocalDomains.prepare(app, server);

        final GiftSendRequest[] sent = new GiftSendRequest[1];
        GiftWallListener room = (GiftWallListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{GiftWallListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onSendGift")) {
                        sent[0] = (GiftSendRequest) args[0];
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftWallView wall = new GiftWallView(activity);
        activity.setContentView(wall);
        // The wall is set up with 2 rows by 4 columns, the source "gift_wall_audio", live id
        // "live-9" and the proxy as listener, and onCreate runs only after setup.
        wall.setup(new GiftWallDelegate.Builder(activity).setRows(2).setColumns(4).setFrom("gift_wall_audio").setLiveId("live-9").setListener(room)).onCreate();
        wall.showGiftWallWithoutAnim();

        TextView balance = wall.findViewById(R.id.txt_account_balance);
        // Loops at most 250 rounds of about 20 ms, roughly 5 s, and stops only when both a request
        // is kept and the label shows 88.
        for (int i = 0; i < 250 && (sent[0] == null || !"88".contentEquals(balance.getText())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // At about 20 ms a round, every 30th round puts about 600 ms between clicks, starting
            // on the first round.
            if (sent[0] == null && i % 30 == 0) { // the click guard refuses clicks under 500 ms apart
                wall.findViewById(R.id.btn_gift_send).performClick();
            }
        }
        assertEquals("88", balance.getText().toString());
        assertNotNull(sent[0]);
        assertEquals(1, sent[0].gift.id); // the first gift is chosen when none was
        // No count was chosen, so a bundle of 1 is expected.
        assertEquals(1, sent[0].bundle);

        // the room's answer to the send carries the balance left
        RoomManager.ins().onMessage("c.g", new JSONObject("{\"b\":{\"err\":0},\"id\":1,\"gd\":87,\"sc\":0}"));
        // The label update has to run on the main looper before it can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("87", balance.getText().toString());
    }
}
