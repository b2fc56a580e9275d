/*
 * Checks two loads of the hot tab's view model against a local MockWebServer: the room page for
 * one tag and the note tag list. Each test points the domain lookup at the server through a system
 * property and queues two answers, first the domain map whose App host is the server itself, then
 * the data answer. It then calls the view model, reads the recorded request and polls the main
 * looper until the view model's LiveData holds the result. tearDown undoes the shared state the
 * tests set up.
 */
package com.quavatro.cyvozo.business.main.home.ui.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.DefaultViewController;
import com.galleza.lovepiggy.NoteTagManager;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The hot tab asks App/api/link/room_all for a tag's rooms and shows the page it gets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HomeFeedPageTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server, and
     * tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // The domain refresh stops before the server goes away. Clearing the property and the
        // static instance field afterwards makes the next test build a new DomainManager instead
        // of reusing this one.
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void tabPageLoadsRooms() throws Exception {
        // Started first so getPort gives the real port, which is written into the property and the
        // domain answer.
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // MockWebServer serves queued responses in order. This domain map comes first and points
        // the App host back at this server, so the room request lands here and gets the second
        // answer.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"has_more\":1,"
                + "\"lives\":[{\"id\":\"r1\",\"name\":\"night talk\"},{\"id\":\"r2\",\"name\":\"songs\"}]}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        HomeHotViewModel viewModel = new HomeHotViewModel(new DefaultViewController());
        HomeRecommendTagModel tab = new HomeRecommendTagModel();
        tab.tagid = 7;
        viewModel.setMCurrentTabModel(tab);
        viewModel.getTabContent(7, false);

        // Waits up to 5 s; takeRequest returns the oldest request not yet taken, which is expected
        // to be the room list call carrying tag 7 and page 1.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        HttpUrl url = request.getRequestUrl();
        assertEquals("/api/link/room_all", url.encodedPath());
        assertEquals("7", url.queryParameter("tagid"));
        assertEquals("1", url.queryParameter("page"));
        List<LiveModel> rooms = null;
        // The answer is handled away from the test thread. Each round sleeps 20 ms and idles the
        // main looper so queued work can set the list, for at most 100 rounds, about 2 s.
        for (int i = 0; i < 100 && rooms == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            rooms = viewModel.getLiveModelList().getValue();
        }
        assertNotNull(rooms);
        assertEquals(2, rooms.size());
        assertEquals("songs", rooms.get(1).name);
        // The answer sends has_more as 1, and the view model is expected to expose that as true.
        assertTrue(viewModel.getHasMoreRoom().getValue());
    }

    @Test
    public void noteTagsLoadedFromTheServerAreReported() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":["
                + "{\"tag_id\":3,\"tag_name\":\"chat corner\"}]}"));

        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);
        // Clears any tags left on the shared manager, so the hasTags check below can only pass
        // from this answer.
        NoteTagManager.getInstance().setTags(null);

        HomeHotViewModel viewModel = new HomeHotViewModel(new DefaultViewController());
        viewModel.getNoteTags();

        assertEquals("/api/homepage/get_letter_tag_list", server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().encodedPath());
        // Same polling as the room test, stopping as soon as the success flag holds any value.
        for (int i = 0; i < 100 && viewModel.isGetNoteTagsSuccess().getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(NoteTagManager.getInstance().hasTags());
        assertEquals(Boolean.TRUE, viewModel.isGetNoteTagsSuccess().getValue());
    }
}
