package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.SelfCenterCacheModel;

/**
 * The numbers of the "mine" page (followings, fans, gold, points) kept for the logged-in user, so
 * the page can show the last known values before the network answers. The loaders write the fields
 * of the model in place; a different user gets a fresh model.
 */
public final class SelfCenterCacheManager {

    private static final SelfCenterCacheManager INSTANCE = new SelfCenterCacheManager();

    private SelfCenterCacheModel model;
    private int uid;

    private SelfCenterCacheManager() {
    }

    public static SelfCenterCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized SelfCenterCacheModel getCacheModel() {
        int current = UserManager.getInstance().getUid();
        if (model == null || uid != current) {
            model = new SelfCenterCacheModel();
            uid = current;
        }
        return model;
    }
}
