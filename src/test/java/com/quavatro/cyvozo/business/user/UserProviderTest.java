/*
 * Stores a login result for uid 77 through LoginManager, then calls UserProvider through the
 * application's ContentResolver with the GET_LOGIN_RESULT method. It decodes the Base64 byte array
 * under the data key and looks for the uid and the session in the JSON. After logging out it calls
 * GET_USER and expects a null Bundle. GlobalContext and ApplicationContextHolder get the
 * application before LoginManager is used. tearDown logs out again so the login does not stay for
 * other tests.
 */
package com.quavatro.cyvozo.business.user;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.util.Base64;

import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.GlobalContext;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Another app asks the user provider for the login result and gets it as Base64 JSON; logged out it gets nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UserProviderTest {

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void loginResultIsExposed() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.application = app;
        ApplicationContextHolder.setApplication(app);
        LoginResultModel login = new LoginResultModel();
        login.uid = 77;
        login.session = "s-77";
        LoginManager.getInstance().updateLoginResult(login);

        // The provider is reached by its CONTENT_URI and a method name, with no argument string or
        // extras.
        Bundle answer = app.getContentResolver().call(UserProvider.CONTENT_URI, "GET_LOGIN_RESULT", null, null);
        String json = new String(Base64.decode(answer.getByteArray("data"), Base64.DEFAULT));
        // json is the failure message, so the decoded text is printed when the uid or the session
        // is missing.
        assertTrue(json, json.contains("\"uid\":77") && json.contains("s-77"));

        LoginManager.getInstance().logout();
        assertNull(app.getContentResolver().call(UserProvider.CONTENT_URI, "GET_USER", null, null));
    }
}
