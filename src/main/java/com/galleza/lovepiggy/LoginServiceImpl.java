/*
 * Forwards each login service and login route call to one LoginRouter and keeps no other state.
 * openLogin, both startLogin methods, openLoginPage and onLogout all open the same login dialog
 * and differ only in the key they pass: the from text, the logout reason, or an empty string.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.servicecenter.login.model.LoginUserInfoBean;

/**
 * The login services, handed on to LoginNavigator.
 */
public class LoginServiceImpl implements LoginService, LoginRouteService {

    /**
     * Each instance, LoginRouteServiceImpl included, makes its own navigator.
     */
    private final LoginRouter router = new LoginNavigator();

    @Override
    public void openLogin(Context context, String from) {
        router.gotoLoginDialog(context, from);
    }

    @Override
    public void startLogin(Context context) {
        router.gotoLoginDialog(context, "");
    }

    @Override
    public void startLogin(Context context, String from) {
        router.gotoLoginDialog(context, from);
    }

    @Override
    public void openLoginPage(Context context) {
        router.gotoLoginDialog(context, "");
    }

    @Override
    public void logout(LoginUserInfoBean bean) {
        // Only stores the bean for the next login page; nothing is opened here.
        router.saveLoginUserInfo(bean);
    }

    @Override
    public void onLogout(Context context, String reason) {
        router.gotoLoginDialog(context, reason);
    }

    @Override
    public void onLoginSucceeded() {
        router.refreshLoginData();
    }

    @Override
    public void startFirstLoginFlow(Context context, LoginResultModel data) {
        router.requestUserInfo(context, data);
    }

    @Override
    public void openPhoneLogin(Context context, String from) {
        // from is passed on as the router's login_type.
        router.gotoPhoneLoginActivity(context, from);
    }

    @Override
    public void openPhoneInfoEdit(Context context, int requestCode) {
        // requestCode is passed on unchanged as the router's skinEditFlag.
        router.gotoPhoneInfoEditActivity(context, requestCode);
    }
}
