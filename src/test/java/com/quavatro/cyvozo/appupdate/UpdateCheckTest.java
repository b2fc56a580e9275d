/*
 * Starts MainActivity against local answers and checks the app update dialog it opens for a newer
 * version. startMain nulls DomainManager's instance, starts LocalApi with a canned check_version
 * answer, gives the app package a signing certificate and builds the activity. dialog scans the
 * support fragment manager for an AppUpdateDialog, and the tests wait on it through
 * LocalApi.waitFor. One test checks the dialog's texts and the scene parameter of the request; the
 * other recreates the activity and checks that the dialog found afterwards still closes.
 */
package com.quavatro.cyvozo.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/**
 * App update check: the main page asks App/api/public/check_version (scene "launcher") and, for a
 * newer version, the update component the app started shows the update dialog with its title and text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UpdateCheckTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // LocalApi.stop is the only cleanup here, for the server started in startMain.
        LocalApi.stop(server);
    }

    @Test
    public void mainPageOffersNewerVersion() throws Exception {
        MainActivity main = startMain().get();
        LocalApi.waitFor(() -> dialog(main) != null);
        assertNotNull(LocalApi.asked("/api/public/check_version"));
        // What LocalApi records for that path must include the scene=launcher parameter.
        assertTrue(LocalApi.asked("/api/public/check_version").contains("scene=launcher"));
        AppUpdateDialog dialog = dialog(main);
        // The answer's title, desc and confirmDesc show up as the dialog's title, content and
        // update button text.
        assertEquals("New version", ((TextView) dialog.requireView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Faster rooms", ((TextView) dialog.requireView().findViewById(R.id.tvContent)).getText().toString());
        assertEquals("Update", ((TextView) dialog.requireView().findViewById(R.id.tvUpdate)).getText().toString());
    }

    /** The main page built again (the phone turned) with the update dialog open: its close button still closes it. */
    @Test
    public void closeWorksAfterPageIsBuiltAgain() throws Exception {
        ActivityController<MainActivity> page = startMain();
        LocalApi.waitFor(() -> dialog(page.get()) != null);

        // Recreate destroys this activity and builds a new one, as on rotation, so the dialog is
        // looked up again in the new activity's fragment manager.
        page.recreate();
        MainActivity main = page.get();
        // Waits for the view as well, since requireView throws IllegalStateException while the
        // dialog has no view yet.
        LocalApi.waitFor(() -> dialog(main) != null && dialog(main).getView() != null);
        AppUpdateDialog open = dialog(main);
        LocalApi.tap(open.requireView().findViewById(R.id.ivClose));
        // The test is done once the fragment manager no longer lists that very dialog instance.
        LocalApi.waitFor(() -> !main.getSupportFragmentManager().getFragments().contains(open));
    }

    /** The main page, with a newer version on the local server. */
    private ActivityController<MainActivity> startMain() throws Exception {
        // The app's DomainManager was set up on the fixed domains; start it again on the local server.
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        // The answer is marked not latest, with version 9.9.9; cancelDesc "Later" is never
        // checked.
        LocalApi.start(server, Collections.singletonMap("/check_version", "{\"dm_error\":0,\"error_msg\":\"\",\"data\":{\"isLastest\":false,"
                + "\"isForce\":0,\"version\":\"9.9.9\",\"url\":\"http://localhost/app.apk\",\"title\":\"New version\","
                + "\"desc\":\"Faster rooms\",\"confirmDesc\":\"Update\",\"cancelDesc\":\"Later\",\"wording\":\"\",\"upID\":3}}"), 7);
        Application app = RuntimeEnvironment.getApplication();
        // MainActivity reads the signing certificate, so the package is given one before the
        // activity is built.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature("0102")};
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
    }

    /**
     * Returns the first AppUpdateDialog among the attached fragments, or null while none is
     * attached.
     */
    private static AppUpdateDialog dialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppUpdateDialog) {
                return (AppUpdateDialog) f;
            }
        }
        return null;
    }
}
