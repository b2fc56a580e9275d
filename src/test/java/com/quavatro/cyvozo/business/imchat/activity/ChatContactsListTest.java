package com.quavatro.cyvozo.business.imchat.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.AppFrescoInit;
import com.galleza.lovepiggy.ChatDataHelper;
import com.galleza.lovepiggy.GlobalContext;
import com.galleza.lovepiggy.onClick;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.ralmevia.chatdata.entity.ChatContact;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The message page lists the conversations stored in the chat database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ChatContactsListTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void storedConversationIsListed() throws Exception {
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().endsWith("/appconfig/get_raw")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local
                            + "\",\"MaiDian\":\"http://" + local + "\"}}");
                }
                return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.application = app;
        onClick.INotificationSideChannel(app);
        new AppFrescoInit().onAppCreate(app);
        LocalDomains.prepare(app, server);
        ChatContact contact = new ChatContact();
        contact.setPeer_id(71);
        contact.setContact_type(0);
        contact.setVersion_id(3);
        contact.setUpdate_time(System.currentTimeMillis());
        contact.setContact_user("{\"id\":71,\"nick\":\"penpal\"}");
        ChatDataHelper.saveContact(contact);

        DMGT.startIMChatContacts(app, "", "");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        IMChatContactsActivity page = Robolectric.buildActivity(IMChatContactsActivity.class, started).setup().get();
        View list = page.findViewById(R.id.chat_list_recycler_view);
        for (int i = 0; i < 250 && !shows(list, "penpal"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
        }
        assertTrue(shows(list, "penpal"));
    }
}
