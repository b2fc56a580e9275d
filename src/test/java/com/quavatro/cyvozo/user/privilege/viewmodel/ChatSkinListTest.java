/*
 * Checks that UserChatSkinViewModel asks the local MockWebServer for the chat-skin list and
 * publishes the parsed items through getChatSkins. The server's address goes in as a system
 * property, and a domain reply points App back at the server before the list reply. tearDown
 * clears all of it.
 */
package com.quavatro.cyvozo.user.privilege.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.user.privilege.model.result.ChatSkinItemVO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The chat-skin page lists the bubbles App/api/user/chat_skin/list gives back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ChatSkinListTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        // Reset so the next test's DomainManager is built fresh from its own property.
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void tabPageLoadsRooms() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // The second item omits is_selected, and only the first item's flag is asserted.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"list\":"
                + "[{\"id\":3,\"name\":\"pink\",\"is_selected\":true},{\"id\":4,\"name\":\"blue\"}]}}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        UserChatSkinViewModel viewModel = new UserChatSkinViewModel();
        viewModel.loadChatSkins();

        // Waits up to 5 s for the list request.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/user/chat_skin/list", request.getRequestUrl().encodedPath());
        List<ChatSkinItemVO> skins = null;
        // Runs up to 100 rounds of 20 ms, idling the main looper so the posted value arrives. If
        // it never does, skins stays null and size() throws NullPointerException.
        for (int i = 0; i < 100 && skins == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            skins = viewModel.getChatSkins().getValue();
        }
        assertEquals(2, skins.size());
        assertEquals("pink", skins.get(0).getName());
        // is_selected true in the reply surfaces as isSelected on the first item.
        assertTrue(skins.get(0).isSelected());
    }
}
