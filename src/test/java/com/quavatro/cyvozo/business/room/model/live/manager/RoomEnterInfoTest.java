/*
 * Calls LiveNetManager.getLiveInfo for a room against a local MockWebServer and checks the query
 * it sends and the live model it parses. The call is made blocking, so no looper idling or polling
 * is needed before the assertions. The queued answer carries a live object whose fields the test
 * reads back from the result.
 */
package com.quavatro.cyvozo.business.room.model.live.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ResultType;
import com.quavatro.cyvozo.business.room.entity.live.LiveResultModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Entering a room first asks App/api/live/info for the room, whose answer gives the room's live model. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomEnterInfoTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * Resets the domain singleton and the address property so another test can set up its own
     * server.
     */
    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void liveInfoRequestGivesRoomModel() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody(
                "{\"dm_error\":0,\"error_msg\":\"\",\"live\":{\"id\":\"room-9\",\"name\":\"night talk\",\"playmode\":2}}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        // The first argument is passed as null; toBlocking().single() waits for the one emitted
        // result and throws if none or several arrive.
        ResultType<LiveResultModel> result = LiveNetManager.getLiveInfo(null, "room-9").toBlocking().single();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        HttpUrl url = request.getRequestUrl();
        assertEquals("/api/live/info", url.encodedPath());
        assertEquals("room-9", url.queryParameter("id"));
        // multiaddr=1 is added by getLiveInfo itself, since the test passes only the room id.
        assertEquals("1", url.queryParameter("multiaddr"));
        assertEquals("room-9", result.getData().live.id);
        // The JSON field playmode with value 2 is what fills live.mode.
        assertEquals(2, result.getData().live.mode);
    }
}
