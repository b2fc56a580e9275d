package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.FromEntity;

/**
 * What the "my" page reads about the running app: the signed-in user's session and the source
 * under which a room opened from this page is entered.
 */
public final class AppRuntime {

    public static final AppRuntime INSTANCE = new AppRuntime();

    private AppRuntime() {
    }

    public UserSession getSession() {
        return UserSession.getInstance();
    }

    /** The "my" entry source of rooms opened from the "my" page. */
    public FromEntity getLiveFrom() {
        return FromEntityRegistry.INSTANCE.getMy();
    }
}
