package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * Posted on the event bus when the current user follows or unfollows someone; the user is the one
 * followed or unfollowed.
 */
public class FollowEvent {
    private final boolean followed;
    private final UserModel user;

    public FollowEvent(boolean followed, UserModel user) {
        this.followed = followed;
        this.user = user;
    }

    public boolean isFollowed() {
        return followed;
    }

    public UserModel getUser() {
        return user;
    }
}
