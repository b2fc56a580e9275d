package com.galleza.lovepiggy;

/**
 * Another name for the login state: get() is the {@link UserSession}; the instance loads the stored
 * login before the first page needs it.
 */
public final class SessionHolder {

    private static final SessionHolder INSTANCE = new SessionHolder();

    private SessionHolder() {
    }

    public static UserSession get() {
        return UserSession.getInstance();
    }

    public static SessionHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the stored login result and user, so later reads come from memory.
     */
    public void loadLocalData() {
        LoginManager manager = LoginManager.getInstance();
        manager.getLoginResult();
        manager.getUser();
    }
}
