package com.quavatro.cyvozo.entity.account;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * How the current user logged in, e.g. "login_type_phone", "login_type_wx", "login_type_qq" or
 * "login_type_fast_phone". Stored with the session.
 */
public class LoginTypeModel implements ProguardKeep {

    public String login_type;

    public LoginTypeModel() {
    }

    public LoginTypeModel(String login_type) {
        this.login_type = login_type;
    }
}
