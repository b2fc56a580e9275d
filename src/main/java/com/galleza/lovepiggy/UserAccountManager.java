package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * The logged-in account under the name the room message parser uses; the work is
 * {@link UserSession}'s.
 */
public final class UserAccountManager {
    private static final UserAccountManager INSTANCE = new UserAccountManager();

    private UserAccountManager() {
    }

    public static UserAccountManager getInstance() {
        return INSTANCE;
    }

    public int getUid() {
        return UserSession.getInstance().getUid();
    }

    public UserModel getUser() {
        return UserSession.getInstance().getUser();
    }
}
