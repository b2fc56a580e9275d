package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.entity.account.LoginResultModel;

/**
 * Loads the user of a new login and goes on with the login (LoginSessionHelper).
 */
public class UserInfoRequester extends LoginSessionHelper {

    public UserInfoRequester(Context context, LoginResultModel loginResult) {
        super(context, loginResult);
    }

    public void request() {
        fetchUserInfo();
    }
}
