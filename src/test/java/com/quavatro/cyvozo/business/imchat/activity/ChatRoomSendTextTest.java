package com.quavatro.cyvozo.business.imchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.GlobalContext;
import com.galleza.lovepiggy.onClick;
import com.galleza.lovepiggy.tryOnMeasure;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.UserManager;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.ui.messages.MessagesListAdapter;
import com.quavatro.cyvozo.business.imchat.ui.messages.MessagesListView;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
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
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ChatRoomSendTextTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        ReflectionHelpers.setStaticField(tryOnMeasure.class, "instance", null);
        ReflectionHelpers.setStaticField(onClick.class, "sContext", null);
        LoginManager.getInstance().logout();
    }

    @Test
    public void typedTextIsSentAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.application = app;
        onClick.INotificationSideChannel(app);
        LoginResultModel login = new LoginResultModel();
        login.uid = 5;
        login.session = "s-5";
        LoginManager.getInstance().updateLoginResult(login);
        UserModel self = new UserModel();
        self.id = 5;
        UserManager.getInstance().setUser(self);
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        final List<String> sent = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/api/appconfig/get_raw")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}");
                }
                if (path.equals("/api/v2/message/send")) {
                    sent.add(request.getRequestUrl().toString() + request.getBody().readUtf8());
                }
                return new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\"}");
            }
        });
        LocalDomains.prepare(app, server);

        UserModel peer = new UserModel();
        peer.id = 43;
        peer.nick = "peer";
        DMGT.startChatRoom(app, peer, 0, false, "", "", "", false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        IMChatRoomActivity activity = Robolectric.buildActivity(IMChatRoomActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.messageInput)).setText("hello there");
        activity.findViewById(R.id.messageSendButton).performClick();
        for (int i = 0; i < 300 && sent.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("peer_id=43"));
        assertTrue(sent.get(0), sent.get(0).contains("hello"));
        MessagesListView list = (MessagesListView) activity.findViewById(R.id.messagesList);
        MessagesListAdapter<?> adapter = (MessagesListAdapter<?>) list.getAdapter();
        assertTrue(adapter.getItemCount() > 0);
    }
}
