package com.quavatro.cyvozo.business.imchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.AppFrescoInit;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.onClick;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** On the chat page opened by DMGT.startChatRoom, a typed text goes to App/api/v2/message/send and shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ChatRoomSendTextTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> sent = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void typedTextIsSentAndShown() throws Exception {
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("/appconfig/get_raw")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local
                            + "\",\"MaiDian\":\"http://" + local + "\"}}");
                }
                if (path.endsWith("/message/send")) {
                    sent.add(request.getRequestUrl() + request.getBody().readUtf8());
                }
                return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        onClick.INotificationSideChannel(app);
        new AppFrescoInit().onAppCreate(app);
        LocalDomains.prepare(app, server);
        LoginResultModel login = new LoginResultModel();
        login.uid = 8;
        login.session = "s-8";
        LoginManager.getInstance().updateLoginResult(login);
        UserModel self = new UserModel();
        self.id = 8;
        self.level = 5;
        LoginManager.getInstance().updateUser(self);

        UserModel peer = new UserModel();
        peer.id = 61;
        peer.nick = "peer";
        DMGT.startChatRoom(app, peer, 1, false, "", "", "", false);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        IMChatRoomActivity page = Robolectric.buildActivity(IMChatRoomActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) page.findViewById(R.id.messageInput)).setText("hi there");
        page.findViewById(R.id.messageSendButton).performClick();
        for (int i = 0; i < 250 && sent.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("peer_id=61"));
        View list = page.findViewById(R.id.messagesList);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertTrue(shows(list, "hi there"));
    }
}
