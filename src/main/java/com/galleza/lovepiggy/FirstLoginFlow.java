package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.entity.account.LoginResultModel;

/**
 * After a first login: load the new user, then the first-login pages (LoginSessionHelper).
 */
public class FirstLoginFlow {

    private final LoginSessionHelper helper;

    public FirstLoginFlow(Context context, LoginResultModel result) {
        this.helper = new LoginSessionHelper(context, result);
    }

    public void start() {
        helper.fetchUserInfo();
    }
}
