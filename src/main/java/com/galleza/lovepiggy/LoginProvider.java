package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

/**
 * Who is logged in, and listeners of login changes (LoginManager).
 */
public interface LoginProvider {

    void addListener(@NonNull LoginListener listener);

    int getUid();
}
