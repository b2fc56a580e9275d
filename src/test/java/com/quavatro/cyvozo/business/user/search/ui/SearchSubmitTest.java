package com.quavatro.cyvozo.business.user.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.AppFrescoInit;
import com.galleza.lovepiggy.onClick;
import com.quavatro.cyvozo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A keyword submitted on the search page is searched as rooms (App/api/room/search) on the first tab, whose list shows the rooms found. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SearchSubmitTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void submittedKeywordShowsRooms() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":[{\"id\":\"r8\","
                + "\"show_id\":808,\"name\":\"moon river\",\"online_users\":3,\"creator\":{\"id\":81,\"nick\":\"host\"}}]}"));
        Application app = RuntimeEnvironment.getApplication();
        onClick.INotificationSideChannel(app);
        new AppFrescoInit().onAppCreate(app);
        LocalDomains.prepare(app, server);

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.editText.setText("moon");
        activity.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/room/search", request.getRequestUrl().encodedPath());
        assertEquals("moon", request.getRequestUrl().queryParameter("keyword"));
        TextView name = null;
        for (int i = 0; i < 100 && name == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            name = findText(activity.findViewById(R.id.recent_pager), "moon river");
        }
        assertNotNull(name);
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
