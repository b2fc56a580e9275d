/*
 * Runs the sign-in gift list load of SignInGiftViewModel against a local MockWebServer and checks
 * the parsed cells. The server gets two queued bodies, handed out in the order requests arrive: a
 * domain answer that maps App to the server's own address, then the gift list itself. The test
 * waits for a request to reach the server, then polls the view model's gifts value while idling
 * the main looper. tearDown undoes the global setup the test made.
 */
package com.quavatro.cyvozo.business.main.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.business.main.model.SignInGiftListModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Daily sign-in: the view model asks the task center for the sign-in gift list (through
 * ActionMode) and shows the days it gets back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SignInGiftListTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * Drops the DomainManager singleton and the address property so the next test builds its
     * domain setup against its own server port; stopRefreshDomain runs while the static field
     * still holds this test's instance.
     */
    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void giftListIsShown() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":"
                + "{\"cell_list\":[{\"state\":1,\"name\":\"coins\",\"count\":10},{\"state\":3,\"name\":\"gift\",\"count\":1}],"
                + "\"is_received\":false}}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        SignInGiftViewModel viewModel = new SignInGiftViewModel();
        viewModel.loadGiftList();

        // takeRequest returns null if no request arrives within 5 seconds, so assertNotNull fails
        // quickly if the load never reached the server.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        SignInGiftListModel gifts = null;
        // Up to 150 rounds of 20 ms, about 3 seconds; each round idles the main looper so results
        // delivered there are applied before the value is read again.
        for (int i = 0; i < 150 && gifts == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            gifts = viewModel.getGifts().getValue();
        }
        assertNotNull(gifts);
        // The queued body lists coins and then gift, so two cells are expected in that order.
        assertEquals(2, gifts.getCellList().size());
        assertEquals("coins", gifts.getCellList().get(0).getName());
    }
}
