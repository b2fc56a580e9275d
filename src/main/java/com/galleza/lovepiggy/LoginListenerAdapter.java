package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * LoginListener with empty hooks, so a listener overrides only the ones it needs.
 */
public abstract class LoginListenerAdapter implements LoginListener {

    @Override
    public void beforeLogin() {
    }

    @Override
    public void afterLogin() {
    }

    @Override
    public void beforeLogout() {
    }

    @Override
    public void afterLogout() {
    }

    @Override
    public void onUserModelUpdated(UserModel oldUser, UserModel newUser) {
    }
}
