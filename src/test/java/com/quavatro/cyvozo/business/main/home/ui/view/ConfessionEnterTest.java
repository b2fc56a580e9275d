/*
 * Checks that building SendConfessDialog requests /api/confession/enter and shows the returned
 * gold as the balance. The test uses MockWebServer directly and sets the server's address as the
 * local IP property. It queues two answers: a domain config that maps App to the local server,
 * then the enter answer with gold 123456. App context and image loading are set up before the
 * dialog is built on a bare activity. The test then waits up to about five seconds for the balance
 * text.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.AppFrescoInit;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The confession dialog asks App/api/confession/enter for its prices and shows the account balance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ConfessionEnterTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Each step undoes one done in the test: stop the domain refresh, shut the server, clear
        // the property and drop the DomainManager singleton.
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void dialogShowsBalanceFromEnter() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        // Set before any domain lookup, so the local address is in place when the config is asked
        // for.
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // The default MockWebServer dispatcher serves queued answers in order whatever the path,
        // so the domain answer must be queued before the enter answer.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"gold\":\"123456\","
                + "\"is_luck_exchange_enable\":false,\"config\":[{\"type\":1,\"price\":10,\"hammer\":1,\"luck_point\":2}]}}"));
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        // Image loading is set up before the dialog is built, since the dialog is created on the
        // next steps.
        new AppFrescoInit().onAppCreate(RuntimeEnvironment.getApplication());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SendConfessDialog dialog = new SendConfessDialog(activity, "test");

        // Takes the oldest request not yet taken, waiting up to five seconds; on timeout it
        // returns null and the next line throws.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/confession/enter", request.getRequestUrl().encodedPath());
        TextView balance = dialog.findViewById(R.id.my_account_value);
        // Up to 250 rounds of a 20 ms sleep plus a main-looper idle, about five seconds, ending
        // early on a match. 123456 is expected as 12.3 with the ten-thousand unit 万.
        for (int i = 0; i < 250 && !"12.3万".contentEquals(balance.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("12.3万", balance.getText().toString());
    }
}
