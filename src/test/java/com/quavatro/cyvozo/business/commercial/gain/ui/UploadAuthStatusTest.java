/*
 * Drives the identity upload activity against a mock backend in two cases. In the first, the saved
 * check comes back with status 1, and the activity must show its success container. In the second,
 * the check has status 0 and no card images, and storage is already allowed. Tapping the front
 * side and then take-photo must then ask for the camera alone, and once the camera is granted, the
 * image-capture intent must start. Teardown stops the domain refresh, shuts the server and resets
 * the global domain state after either case.
 */
package com.quavatro.cyvozo.business.commercial.gain.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.AppFrescoInit;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The identity upload page loads the saved state of the check (App/api/cert/taxes-get-detail) and shows a passed check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UploadAuthStatusTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void passedCheckIsShown() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // The first queued body names this server as the App host; the second is the saved check
        // with status 1 and both card images set.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        server.enqueue(new MockResponse().setBody("{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"uid\":7,\"card_platform\":\"\","
                + "\"card_img_url_f\":\"f.jpg\",\"card_img_url_b\":\"b.jpg\",\"status\":1,\"reason\":\"\","
                + "\"example_card_img\":\"\",\"allow_album_upload\":true}}"));
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        new AppFrescoInit().onAppCreate(RuntimeEnvironment.getApplication());

        // Building the activity sends the detail request, so the first request recorded within
        // five seconds must be taxes-get-detail.
        UploadAuthActivity activity = Robolectric.buildActivity(UploadAuthActivity.class).setup().get();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/cert/taxes-get-detail", request.getRequestUrl().encodedPath());
        View success = activity.findViewById(R.id.mAuthSuccessContainer);
        // Polls for about five seconds at most, idling the main looper so the loaded status
        // reaches the views.
        for (int i = 0; i < 250 && success.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, success.getVisibility());
    }

    /** With storage already allowed, the user taps the front side, takes a photo and allows the camera: the camera opens. */
    @Test
    public void allowedCameraOpensForThePhoto() throws Exception {
        // LocalApi.start serves this detail body for the check path: status 0 and empty card image
        // URLs, unlike the first case.
        LocalApi.start(server, Collections.singletonMap("/cert/taxes-get-detail", "{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"uid\":7,"
                + "\"card_platform\":\"\",\"card_img_url_f\":\"\",\"card_img_url_b\":\"\",\"status\":0,\"reason\":\"\","
                + "\"example_card_img\":\"\",\"allow_album_upload\":true}}"), 7);
        // Storage is granted before the activity starts, so the later permission request should
        // name only the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UploadAuthActivity activity = Robolectric.buildActivity(UploadAuthActivity.class).setup().get();
        View facade = activity.findViewById(R.id.mFacadeContainer);
        // Until the front-side container is laid out it has no height, so LocalApi.relayout is
        // asked on the root view while the height is still zero, and the tap lands on a measured
        // view.
        LocalApi.waitFor(() -> facade.getHeight() > 0 || LocalApi.relayout(facade.getRootView()));
        LocalApi.tap(facade);
        // The tap opens the photo chooser as the newest dialog. Its take-photo button is made to
        // lay out the same way before it is tapped.
        Dialog chooser = ShadowDialog.getLatestDialog();
        View takePhoto = chooser.findViewById(R.id.btn_take_photo);
        LocalApi.waitFor(() -> takePhoto.getHeight() > 0 || LocalApi.relayout(takePhoto.getRootView()));
        LocalApi.tap(takePhoto);

        // The system asks for the camera alone, and the user allows it.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), Arrays.asList(asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Feeds the grant back to the activity as the system would, then idles the main looper so
        // the activity's follow-up runs.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity(); // the system's permission prompt comes first
        // Skips started intents until one carries the image-capture action. If none does, the loop
        // ends on null and the assertion below fails.
        while (started != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction())) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
    }
}
