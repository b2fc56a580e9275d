/*
 * Login-flow callbacks. They report success with a result, failure with a code, a message and a
 * possibly null result, room entry with a LiveModel, and result and completion notices.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

public interface LoginCallback {

    void onLoginSucceeded(LoginResultModel result);

    void onLoginFailed(int errCode, String errString, @androidx.annotation.Nullable LoginResultModel result);

    void onRoomEntered(LiveModel live);

    void onLoginResult(LoginResultModel result, String loginType);

    void onLoginCompleted(LoginResultModel result);
}
