package com.quavatro.cyvozo.business.imchat.view;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ChatContactSyncManager;
import com.galleza.lovepiggy.ComponentCenter;
import com.galleza.lovepiggy.ConnectionManager;
import com.galleza.lovepiggy.NetworkConfig;
import com.galleza.lovepiggy.PrivacyState;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.wellara.facade.LongConnectionTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The main page's message tab, opened the first time, asks the server for the conversations and lists them; a
 * private message notice pushed on the long connection makes it ask again and list the new one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ChatListSyncTest {
    private final MockWebServer server = new MockWebServer();
    private ServerSocket conn;
    private volatile DataOutputStream connOut;

    @After
    public void tearDown() throws Exception {
        ConnectionManager.getInstance().disconnect();
        System.clearProperty(NetworkConfig.ADDRESS_PROPERTY);
        conn.close();
        LocalApi.stop(server);
    }

    private static String chat(int peer, String nick, int version) {
        return "{\"peer_id\":" + peer + ",\"version_id\":" + version + ",\"sort_key\":" + version
                + ",\"contact_user\":{\"id\":" + peer + ",\"nick\":\"" + nick + "\"}}";
    }

    @Test
    public void firstOpenSyncsAndPushedMessageSyncsAgain() throws Exception {
        Map<String, String> answers = new ConcurrentHashMap<>();
        answers.put("/v2/message/list", "{\"dm_error\":0,\"next_version_id\":4,\"chats\":["
                + chat(42, "moon", 3) + "," + chat(43, "star", 4) + "]}");
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LocalApi.start(server, answers, 4401);
        PrivacyState.setAgreePrivacy();
        Application app = RuntimeEnvironment.getApplication();
        ComponentCenter.initialize(app); // as the launcher does once the domains are ready
        startConnection();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature("0102")};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment msg = main.getSupportFragmentManager().findFragmentByTag("fragment_msg");
        LocalApi.waitFor(() -> msg.getView() != null && LocalApi.shows(msg.getView().findViewById(R.id.chat_list_recycler_view), "moon")
                && LocalApi.shows(msg.getView().findViewById(R.id.chat_list_recycler_view), "star"));
        assertNotNull(LocalApi.asked("/v2/message/list"));
        // The sync asks again while the server still sends conversations; an empty page ends it.
        answers.put("/v2/message/list", "{\"dm_error\":0,\"next_version_id\":4,\"chats\":[]}");
        LocalApi.waitFor(() -> !ReflectionHelpers.<Boolean>getField(ChatContactSyncManager.getInstance(), "isRequesting"));

        answers.put("/v2/message/list", "{\"dm_error\":0,\"next_version_id\":5,\"chats\":[" + chat(44, "sun", 5) + "]}");
        Thread.sleep(1100); // the message comes a while later (a sync within a second of the last one only shows the list)
        synchronized (connOut) {
            LongConnectionTest.writeFrame(connOut, 12, "{\"bus_buf\":[{\"b\":{\"ev\":\"s.m\"},\"tp\":\"msg\",\"sender\":44}]}");
        }
        LocalApi.waitFor(() -> LocalApi.shows(msg.getView().findViewById(R.id.chat_list_recycler_view), "sun"));
    }

    /** The local long-connection server: answers the login and keeps its output for the push. */
    private void startConnection() throws Exception {
        conn = LongConnectionTest.serve(new ArrayList<>(), out -> connOut = out);
    }
}
