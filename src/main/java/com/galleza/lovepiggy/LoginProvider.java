package com.galleza.lovepiggy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.cyvozo.entity.account.LoginResultModel;

/**
 * Who is logged in, and listeners of login changes (LoginManager).
 */
public interface LoginProvider {

    void addListener(@NonNull LoginListener listener);

    int getUid();

    @Nullable
    LoginResultModel getLoginResult();
}
