package com.quavatro.cyvozo.business.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.common.ui.dialog.IkAlertDialog;
import com.galleza.lovepiggy.UserSession;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import okhttp3.mockwebserver.MockWebServer;

/** The phone page: the code is sent, then the login (or bind) request goes out and MainActivity (or, at a first login, the profile page; for an account being closed, its dialog) opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PhoneLoginTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    /** Opens the phone page from the given place (no one logged in), asks for a code, sends it back and returns what opens. */
    private Intent enterCode(String from, boolean firstLogin, String... waitPaths) throws Exception {
        sendCode(from, "{\"dm_error\":0,\"uid\":81,\"session\":\"s-81\",\"first_login\":" + firstLogin + "}", waitPaths);
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    /** Opens the phone page from the given place (no one logged in), asks for a code and sends it back; the login answers loginAnswer. */
    private void sendCode(String from, String loginAnswer, String... waitPaths) throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/phone_code", "{\"dm_error\":0,\"request_id\":\"req-81\"}");
        answers.put("/phone_login", loginAnswer);
        answers.put("/user/info", "{\"dm_error\":0,\"user\":{\"id\":81,\"nick\":\"phone user\"}}");
        // The app's DomainManager was set up on the fixed domains; LocalApi starts it again on the local server.
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LocalApi.start(server, answers, 80);
        UserSession.getInstance().logout();

        PhoneLoginActivity page = Robolectric.buildActivity(PhoneLoginActivity.class,
                new Intent().putExtra("FROM_PHONE_LOGIN", from)).setup().get();
        ((EditText) page.findViewById(R.id.edit_phone_login_phonenum)).setText("13800000081");
        page.findViewById(R.id.check_bind_count_down).performClick();
        LocalApi.waitFor(() -> LocalApi.asked("/phone_code") != null);
        ((EditText) page.findViewById(R.id.edit_phone_login_verifycode)).setText("8181");
        page.findViewById(R.id.btn_phone_login).performClick();
        for (String path : waitPaths) {
            LocalApi.waitFor(() -> LocalApi.asked(path) != null);
        }
    }

    @Test
    public void phoneLoginOpensMain() throws Exception {
        Intent next = enterCode("FROM_LOGIN_DIALOG", false, "/phone_login", "/user/info");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(81, UserSession.getInstance().getUser().id);
        // The phone goes out RSA-encrypted with the build's public key.
        assertTrue(sentPhone(LocalApi.asked("/phone_login")).endsWith("13800000081"));
    }

    /** An account in its closing period (answer 2010) gets the dialog that offers to cancel the closing. */
    @Test
    public void closingAccountLoginShowsItsDialog() throws Exception {
        sendCode("FROM_LOGIN_DIALOG", "{\"dm_error\":2010,\"error_msg\":\"closing\",\"uid\":81}", "/phone_login");
        LocalApi.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IkAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(LocalApi.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "81"));
    }

    /** A login answer whose secret is not the hash the page makes is not taken: the failure shows and no user info is fetched. */
    @Test
    public void loginWithWrongSecretFails() throws Exception {
        sendCode("FROM_LOGIN_DIALOG", "{\"dm_error\":0,\"uid\":81,\"session\":\"s-81\",\"first_login\":false,\"secret\":\"not-the-hash\"}", "/phone_login");
        String failed = RuntimeEnvironment.getApplication().getString(R.string.login_phone_fail);
        LocalApi.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LocalApi.asked("/user/info"));
    }

    @Test
    public void firstPhoneLoginOpensProfileEdit() throws Exception {
        Intent next = enterCode("FROM_LOGIN_DIALOG", true, "/phone_login", "/user/info");
        assertEquals(PhoneInfoEditActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(PhoneInfoEditActivity.class, next).setup();
    }

    /** Picking female on the profile page leaves the male mark unchecked. */
    @Test
    public void genderPickLeavesTheOtherUnchecked() throws Exception {
        PhoneInfoEditActivity page = Robolectric.buildActivity(PhoneInfoEditActivity.class).setup().get();
        LocalApi.tap(page.findViewById(R.id.phone_login_sex_female));
        assertTrue(((RadioButton) page.findViewById(R.id.phone_login_sex_female)).isChecked());
        assertFalse(((RadioButton) page.findViewById(R.id.rb_login_sex_male)).isChecked());
    }

    @Test
    public void phoneBindBeforeRoomOpensMain() throws Exception {
        Intent next = enterCode("CREATE_ROOM_PHONE_BIND", false, "/user/account/phone_bind");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(sentPhone(LocalApi.asked("/phone_bind")).endsWith("13800000081"));
    }

    /** The phone sent in a request, decrypted with the private half of the build's key (asset rsa_public_key.pem). */
    private String sentPhone(String request) throws Exception {
        Matcher m = Pattern.compile("(?:^|[ &?])phone=([^& ]+)").matcher(request);
        assertTrue(request, m.find());
        String pem = new String(Files.readAllBytes(Paths.get(getClass().getResource("/rsa_private_key_pkcs8.pem").toURI())), StandardCharsets.UTF_8)
                .replaceAll("-----[A-Z ]+-----|\\s", "");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem))));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(m.group(1))), StandardCharsets.UTF_8);
    }
}
