package com.galleza.lovepiggy;

/**
 * Whether the login of this process went all the way through (secret checked, user known), on top
 * of a valid stored login result (LoginManager).
 */
public final class LoginStateManager {

    private static final LoginStateManager INSTANCE = new LoginStateManager();

    private volatile boolean completed = false;

    private LoginStateManager() {
        // Each new login starts unchecked, so the flag of an earlier login does not carry over.
        LoginManager.getInstance().addListener(new LoginListenerAdapter() {
            @Override
            public void beforeLogin() {
                completed = false;
            }
        });
    }

    public static LoginStateManager getInstance() {
        return INSTANCE;
    }

    public void markLoggedIn() {
        completed = true;
    }

    public boolean isLoggedIn() {
        return completed && LoginManager.getInstance().isLoggedIn();
    }

    public static final class Holder {
        private Holder() {
        }

        public static LoginStateManager get() {
            return INSTANCE;
        }
    }
}
