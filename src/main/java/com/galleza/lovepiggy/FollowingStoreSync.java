package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;

/**
 * Keeps the stored followings ({@link FollowingStore}) in step with follow and unfollow.
 */
public final class FollowingStoreSync {
    private static final FollowingStoreSync INSTANCE = new FollowingStoreSync();

    private FollowingStoreSync() {
    }

    public static FollowingStoreSync getInstance() {
        return INSTANCE;
    }

    /** The current user followed model.user. */
    public void onFollowed(UserFollowingOrFanModel model) {
        FollowingStore.getInstance().add(model);
    }

    /** The current user unfollowed (or blocked) uid. */
    public void onUnfollowed(int uid) {
        FollowingStore.getInstance().remove(uid);
    }
}
