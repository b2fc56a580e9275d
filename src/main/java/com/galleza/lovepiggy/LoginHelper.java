package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.login.entity.LiveRecommendResultModel;
import com.quavatro.cyvozo.business.login.model.LoginModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * The last step of a login page: asks for the room recommended to the new user and hands it (or
 * null when there is none or the request failed) to the page, which then opens the main screen.
 */
public class LoginHelper {

    private final LoginCallback callback;

    public LoginHelper(LoginCallback callback) {
        this.callback = callback;
    }

    public void enterHome() {
        LoginModel.loadFirstRoomInfo(new ResultCallback<LiveRecommendResultModel>() {
            @Override
            public void onResult(LiveRecommendResultModel result, int type) {
                LiveModel live = null;
                if (result != null && result.lives != null && !result.lives.isEmpty()) {
                    live = result.lives.get(0);
                }
                callback.onRoomEntered(live);
            }
        });
    }
}
