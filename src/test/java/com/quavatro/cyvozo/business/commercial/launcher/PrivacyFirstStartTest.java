/*
 * Starts the real application's launcher with privacy not yet agreed. It checks that the launcher
 * shows the privacy dialog with the privacy text and starts nothing. It then checks that
 * confirming stores the agreement and starts SelectLoginActivity, which opens without finishing.
 * State left by earlier tests in the same JVM is undone first: the domain manager is rebuilt
 * against the mock server, the user is logged out and the stored agreement is cleared.
 */
package com.quavatro.cyvozo.business.commercial.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.PermissionUtils;
import com.galleza.lovepiggy.PrivacyState;
import com.quavatro.cyvozo.InKeApplication;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.login.ui.SelectLoginActivity;
import com.quavatro.cyvozo.business.login.ui.dialog.PrivacyDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** A first start, privacy not yet agreed: the launcher shows the privacy dialog, and agreeing goes on to the login page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PrivacyFirstStartTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void agreeingToPrivacyOpensLogin() throws Exception {
        // The Config sets no application, so this confirms the manifest's InKeApplication is the
        // one running.
        assertTrue(RuntimeEnvironment.getApplication() instanceof InKeApplication);
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        // Twenty copies of the domain answer are queued, so each of up to twenty requests to this
        // server gets the same App host.
        for (int i = 0; i < 20; i++) {
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}"));
        }
        // Any DomainManager built while the application started is stopped and dropped before
        // LocalDomains.prepare sets one up for this server.
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);
        LoginManager.getInstance().logout();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.STORAGE_AND_PHONE);
        // A first start: the agreement that other tests of this JVM stored is taken back.
        SharedPreferences store = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(PrivacyState.class, "agreePrivacy"), "preferences");
        // commit() writes synchronously, so the store is empty before the check on the next line.
        store.edit().clear().commit();
        assertFalse(PrivacyState.isAgreePrivacy());

        CyvozoLauncher launcher = Robolectric.buildActivity(CyvozoLauncher.class,
                new Intent(RuntimeEnvironment.getApplication(), CyvozoLauncher.class)).setup().get();
        // Idling the main looper lets the launcher show its dialog before it is read as the latest
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(launcher.getText(R.string.privacy_text).toString(), ((TextView) dialog.findViewById(R.id.txt_content)).getText().toString());
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());

        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent next = null;
        // Polls up to 250 times at 20 ms for the launcher's next started intent, idling the main
        // looper each time so work posted after the click runs.
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launcher).getNextStartedActivity();
        }
        assertTrue(PrivacyState.isAgreePrivacy());
        assertEquals(SelectLoginActivity.class.getName(), next.getComponent().getClassName());
        // Building the login page from that intent checks that it starts and does not finish
        // itself at once.
        assertFalse(Robolectric.buildActivity(SelectLoginActivity.class, next).setup().get().isFinishing());
    }
}
