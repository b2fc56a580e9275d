package com.quavatro.cyvozo.business.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The phone page: the code is sent, then the login (or bind) request goes out and MainActivity (or, at a first login, the profile page) opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PhoneLoginTest {
    private final MockWebServer server = new MockWebServer();
    private final CopyOnWriteArrayList<String> paths = new CopyOnWriteArrayList<>();
    private boolean firstLogin;

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    private Intent next(String... waitPaths) throws Exception {
        for (String path : waitPaths) {
            for (int i = 0; i < 250 && !paths.toString().contains(path); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** Opens the phone page from the given place, asks for a code and sends it back. */
    private void enterCode(String from) throws Exception {
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                paths.add(path);
                String body = "\"dm_error\":0,\"error_msg\":\"\"";
                if (path.endsWith("/appconfig/get_raw")) {
                    body = "\"code\":0,\"data\":{\"App\":\"http://" + local + "\",\"MaiDian\":\"http://" + local + "\"}";
                } else if (path.endsWith("/phone_code")) {
                    body += ",\"request_id\":\"req-81\"";
                } else if (path.endsWith("/phone_login")) {
                    body += ",\"uid\":81,\"session\":\"s-81\",\"first_login\":" + firstLogin;
                } else if (path.endsWith("/user/info")) {
                    body += ",\"user\":{\"id\":81,\"nick\":\"phone user\"}";
                }
                return new MockResponse().setBody("{" + body + "}");
            }
        });
        DomainManager.getInstance().stopRefreshDomain();
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class)
                .putExtra("FROM_PHONE_LOGIN", from);
        PhoneLoginActivity page = Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.edit_phone_login_phonenum)).setText("13800000081");
        page.findViewById(R.id.check_bind_count_down).performClick();
        next("/phone_code");
        ((EditText) page.findViewById(R.id.edit_phone_login_verifycode)).setText("8181");
        page.findViewById(R.id.btn_phone_login).performClick();
    }

    @Test
    public void phoneLoginOpensMain() throws Exception {
        UserSession.getInstance().logout();
        enterCode("FROM_LOGIN_DIALOG");
        Intent next = next("/phone_login", "/user/info");
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(81, UserSession.getInstance().getUser().id);
    }

    @Test
    public void phoneBindBeforeRoomOpensMain() throws Exception {
        enterCode("CREATE_ROOM_PHONE_BIND");
        Intent next = next("/phone_bind");
        assertTrue(paths.toString(), paths.contains("/user/account/phone_bind"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstPhoneLoginOpensProfileEdit() throws Exception {
        UserSession.getInstance().logout();
        firstLogin = true;
        enterCode("FROM_LOGIN_DIALOG");
        Intent next = next("/phone_login", "/user/info");
        assertEquals(PhoneInfoEditActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(PhoneInfoEditActivity.class, next).setup();
    }
}
