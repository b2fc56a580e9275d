/*
 * Builds a NotesTagPresenter for tag 3 with a view stub that records only setData. A local server
 * answers first the domain lookup, then the letter list. The test checks the request's path and
 * tag_id. It idles the main looper until rows arrive, releases the presenter's request, and checks
 * the one row's type and note id. tearDown resets DomainManager and the local-ips property.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A notes page asks App/api/homepage/get_letter_list for its tag and shows the notes as note rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NotesListLoadTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void presenterShowsTagNotes() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        // The list answer holds one note, id 9.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"sync_key_poll\":5,"
                + "\"list\":[{\"id\":9}]}"));
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        // Only setData is kept; the other view calls do nothing and isAtTop always reports true.
        final ArrayList<HomeItem>[] shown = new ArrayList[1];
        NotesContract.NotesView view = new NotesContract.NotesView() {
            @Override
            public void setData(ArrayList<HomeItem> list) {
                shown[0] = list;
            }

            @Override
            public void addItem(HomeItem item) {
            }

            @Override
            public void setNoDataView() {
            }

            @Override
            public boolean isAtTop() {
                return true;
            }
        };
        // Building the presenter is enough to send the request; no load call follows.
        NotesTagPresenter presenter = new NotesTagPresenter(view, new HomeNotesTagResultModel.HomeNotesTagModel(3, "tag"), false);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/homepage/get_letter_list", request.getRequestUrl().encodedPath());
        assertEquals("3", request.getRequestUrl().queryParameter("tag_id"));
        // Waits at most about 5 s for setData, idling the main looper between 20 ms sleeps.
        for (int i = 0; i < 250 && shown[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The request is released before the assertions, so it does not outlive the test even when
        // one of them fails.
        presenter.releaseRequest();
        assertNotNull(shown[0]);
        assertEquals(1, shown[0].size());
        // The note comes back as a single row of type 6 whose data is the note item itself, with
        // id 9.
        assertEquals(6, shown[0].get(0).getType());
        assertEquals(9, ((HomeNotesContentModel.HomeNotesItemData) shown[0].get(0).getData()).id);
    }
}
