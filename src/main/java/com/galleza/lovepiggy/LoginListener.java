package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * Told by LoginManager around each login and logout, and when the stored user changes.
 * LoginListenerAdapter gives empty hooks to extend.
 */
public interface LoginListener {

    void beforeLogin();

    void afterLogin();

    void beforeLogout();

    void afterLogout();

    void onUserModelUpdated(@Nullable UserModel oldUserModel, @Nullable UserModel userModel);
}
