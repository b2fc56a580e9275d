/*
 * Starts a MockWebServer, queues one JSON envelope, builds InfoService against the server's url
 * with ServiceCreator and makes one blocking call. The recorded request shows the path and query
 * built from the annotations. The result shows that dm_error 0 counts as success and that the data
 * object was mapped into Info.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavatro.android.network.ApiDataResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit-style API services: a service made by ServiceCreator sends its request to the base url
 * and reads the dm_error / error_msg / data envelope into ApiDataResult.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceApiTest {
    private final MockWebServer server = new MockWebServer();

    public static class Info {
        /**
         * The JSON key family_name is mapped onto the field name by this annotation; the final
         * assertion depends on it.
         */
        @SerializedKey(value = "family_name")
        public String name;
    }

    interface InfoService {
        @GET("/api/user/family/info")
        Observable<ApiDataResult<Info>> info(@Query("family_id") int id);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void serviceReadsEnvelope() throws Exception {
        server.start();
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"ok\",\"data\":{\"family_name\":\"stars\"}}"));
        // The base url ends with a slash and the GET path starts with one; the recorded path is
        // expected to be exactly /api/user/family/info plus the query.
        InfoService service = ServiceCreator.Companion.getInstance()
                .create("http://127.0.0.1:" + server.getPort() + "/", InfoService.class);

        // blockingFirst waits on the calling thread for the first emitted item, so no looper
        // idling is needed here.
        ApiDataResult<Info> result = service.info(12).blockingFirst();

        RecordedRequest request = server.takeRequest();
        assertEquals("/api/user/family/info?family_id=12", request.getPath());
        assertTrue(result.success());
        assertEquals("stars", result.getData().name);
    }
}
