package com.galleza.lovepiggy;

/**
 * The login session as seen by the login page: whether it is in use, and the uid it belongs to
 * (that of LoginManager).
 */
public final class LoginSession {

    private static final LoginSession INSTANCE = new LoginSession();

    /**
     * False while the login page is being opened for a new attempt.
     */
    public volatile boolean enabled = true;

    private LoginSession() {
    }

    public static LoginSession getInstance() {
        return INSTANCE;
    }

    public int getUid() {
        return LoginManager.getInstance().getUid();
    }

    /**
     * Forgets the state of an earlier login attempt.
     */
    public void clear() {
        LoginStateRecorder.getInstance().reset();
    }
}
