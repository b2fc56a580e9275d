/*
 * Finishes a login flow for an Activity context. fetchUserInfo requests the logged-in user's info.
 * On success it caches the user in UserManager, posts a UserInfoChangedEvent, calls
 * openPhoneInfoEdit with the open_setup_profile flag and finishes the activity. If the request
 * fails, verifySignature compares the login secret with a hash of the current user and session
 * ids. On a match it marks the user logged in, dispatches event 1001 and starts the main screen.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

public class LoginSessionHelper {

    private Context context;
    private LoginResultModel loginResult;

    /**
     * A single callback object handed to UserInfoCtrl.getUserInfo; it reads context and
     * loginResult from the enclosing helper.
     */
    private ApiResponseListener<JsonModelResponse<UserResultModel>> userInfoCallback = new ApiResponseListener<JsonModelResponse<UserResultModel>>() {
        @Override
        public void onSuccess(JsonModelResponse<UserResultModel> t) {
            handleUserInfo(t);
        }

        public void handleUserInfo(JsonModelResponse<UserResultModel> result){
            // A null response or model ends the flow quietly: no event, no navigation, and the
            // activity stays open.
            if (result == null || result.getModel() == null) {
                return;
            }
            UserResultModel userResult = result.getModel();
            EventBus.getDefault().post(new UserInfoChangedEvent());
            UserManager.getInstance().setUserModel(userResult.user);
            // This path needs a non-null loginResult and a context that is an Activity, because
            // open_setup_profile is read and the context is cast without checks.
            ServiceLocator.get(LoginRouteService.class).openPhoneInfoEdit(context, loginResult.open_setup_profile);
            ((Activity) context).finish();
        }

        @Override
        public void onFail(int errorCode, String err) {
            verifySignature();
        }
    };

    public LoginSessionHelper(Context context, LoginResultModel loginResult) {
        this.context = context;
        this.loginResult = loginResult;
    }

    public void fetchUserInfo(){
        // Without login info no request is made, so neither callback ever runs.
        if (UserManager.getInstance().getLoginInfo() == null) {
            return;
        }

        if (UserManager.getInstance().isLoggedIn()) {
            // A request goes out only when logged in with a non-zero uid; otherwise nothing is
            // sent.
            if (UserManager.getInstance().getLoginInfo().uid != 0) {
                UserInfoCtrl.getUserInfo(userInfoCallback, UserManager.getInstance().getLoginInfo().uid).subscribeAndIgnore();
                return;
            }
        }
    }

    // Falls back to a local check of the login secret when fetching user info fails.
    private void verifySignature() {
        // Joins a fixed prefix, the user id, the session id and a fixed suffix with '#'
        // separators; the hash of this string must equal loginResult.secret.
        String s = "IKLOGIN#SALT_PREFIX_PLACEHOLDER#" + UserManager.getInstance().getUserId() + "#" + UserManager.getInstance().getSessionId() + "#SALT_SUFFIX_PLACEHOLDER";
        // A missing login result, an empty secret or a mismatch all end the check with no state
        // changed.
        if (loginResult == null || TextUtils.isEmpty(loginResult.secret) || !loginResult.secret.equals(HashHelper.hash(s))) {
            return;
        }
        // Login state and event 1001 are set before the context check, so they take effect even
        // with no context to navigate from.
        LoginStateManager.getInstance().markLoggedIn();
        EventDispatcher.getInstance().dispatch(1001, 0, 0, null);
        if (this.context == null) {
            return;
        }
        DMGT.startMain(this.context);
    }

}
