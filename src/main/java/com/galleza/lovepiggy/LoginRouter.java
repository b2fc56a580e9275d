/*
 * Declares the navigation steps of the login flow; LoginServiceImpl forwards each of its calls to
 * one of these, on a LoginNavigator instance.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.servicecenter.login.model.LoginUserInfoBean;

/**
 * Navigation of the login flow (LoginNavigator).
 */
public interface LoginRouter {

    void gotoMainActivity(Context context);

    /**
     * key gets the from text or logout reason that LoginServiceImpl receives, or an empty string
     * when its caller gives none.
     */
    void gotoLoginDialog(Context context, String key);

    void gotoSmallLoginDialog(Context context, String key);

    void gotoPhoneInfoEditActivity(Context context, int skinEditFlag);

    void gotoPhoneLoginActivity(Context context, String login_type);

    void refreshLoginData();

    void requestUserInfo(Context context, LoginResultModel data);

    void saveLoginUserInfo(LoginUserInfoBean bean);
}
