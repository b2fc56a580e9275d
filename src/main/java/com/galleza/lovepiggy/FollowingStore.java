package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;

/**
 * The users the current user follows, as last loaded (FollowListLoader) and kept up to date on
 * follow and unfollow (FollowingStoreSync). Kept in memory, keyed by uid, in list order.
 */
public final class FollowingStore {
    private static final FollowingStore INSTANCE = new FollowingStore();

    private final LinkedHashMap<Integer, UserFollowingOrFanModel> followings = new LinkedHashMap<>();

    private FollowingStore() {
    }

    public static FollowingStore getInstance() {
        return INSTANCE;
    }

    /** Stores a loaded page of followed users (a user already stored is replaced in place). */
    public synchronized void putAll(List<UserFollowingOrFanModel> users) {
        if (users == null) {
            return;
        }
        for (UserFollowingOrFanModel model : users) {
            if (model != null && model.user != null) {
                followings.put(model.user.id, model);
            }
        }
    }

    /** Adds one followed user. */
    public synchronized void add(UserFollowingOrFanModel model) {
        if (model != null && model.user != null) {
            followings.put(model.user.id, model);
        }
    }

    /** Drops an unfollowed user. */
    public synchronized void remove(int uid) {
        followings.remove(uid);
    }

    /** Drops an unfollowed user; true when the user was stored. */
    public synchronized boolean removeFollowing(int uid) {
        return followings.remove(uid) != null;
    }

    /** Drops an unfollowed user; true when the user was stored. */
    public synchronized boolean removeFollowing(UserFollowingOrFanModel model) {
        return model != null && model.user != null && followings.remove(model.user.id) != null;
    }

    /** Forgets every stored user (before the list is loaded again, or on logout). */
    public synchronized void clear() {
        followings.clear();
    }

    /** Whether the current user follows uid, as far as the store knows. */
    public synchronized Boolean isFollowing(int uid) {
        return followings.containsKey(uid);
    }

    /** Emits true once the store can be read (at once: it lives in memory). */
    public CallObservable<Boolean> whenReady() {
        return CallObservable.from(Observable.just(Boolean.TRUE));
    }

    /**
     * Up to limit stored users, in list order. The key names the list being read and userId whose
     * followings they are; only the current user's followings are stored, so other users get an
     * empty list.
     */
    public CallObservable<List<UserFollowingOrFanModel>> loadFollowings(String cacheKey, final int userId, final int limit) {
        return CallObservable.from(Observable.fromCallable(() -> {
            List<UserFollowingOrFanModel> out = new ArrayList<>();
            if (userId != UserSession.getInstance().getUid()) {
                return out;
            }
            synchronized (FollowingStore.this) {
                for (UserFollowingOrFanModel model : followings.values()) {
                    if (limit > 0 && out.size() >= limit) {
                        break;
                    }
                    out.add(model);
                }
            }
            return out;
        }));
    }
}
