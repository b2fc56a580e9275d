package com.galleza.lovepiggy;

/**
 * Another name for the login state: both accessors give the {@link UserSession}.
 */
public final class UserInfoHolder {

    private UserInfoHolder() {
    }

    public static UserSession get() {
        return UserSession.getInstance();
    }

    public static UserSession getInstance() {
        return UserSession.getInstance();
    }
}
