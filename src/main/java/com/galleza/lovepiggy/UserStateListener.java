package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * Callbacks around login and logout. In onUserModelUpdated, either model may be null.
 */
public interface UserStateListener {

    /**
     * before logout
     */
    void beforeLogout();

    /**
     * after logout
     */
    void afterLogout();

    /**
     * 登陆前
     */
    void beforeLogin();

    /**
     * after login
     */
    void afterLogin();

    /**
     * UserModel update notification
     *
     * @param origin  UserModel before update
     * @param current UserModel after update
     */
    void onUserModelUpdated(@Nullable UserModel origin, @Nullable UserModel current);

}
