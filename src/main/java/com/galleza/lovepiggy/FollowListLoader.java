/*
 * Loads the signed-in user's followings into the shared FollowingStore and serves cached lists
 * from it with live status attached. loadFollowers clears the store, fetches the first page, then
 * starts requests for the remaining pages without waiting for them. refresh runs loadFollowers and
 * keeps its subscription so the next call can cancel it. loadCachedUsers waits until the store is
 * ready or a load succeeds, reads from the store, then merges live ids from a second request.
 * loadFollowList works on its own and reports a live follow list to the Callback set through
 * setCallback.
 */
package com.galleza.lovepiggy;

import rx.Subscription;
import rx.functions.Action1;

import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;
import com.quavatro.cyvozo.business.user.account.model.UserNotifyModelImpl;

import com.quavatro.cyvozo.business.room.entity.live.LiveIdModel;
import com.quavatro.cyvozo.business.room.entity.live.OnLineModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanListModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;
import com.quavatro.cyvozo.business.user.follow.model.manager.FollowNetManager;

import java.util.ArrayList;
import java.util.List;
import rx.functions.Func1;

/**
 * Process-wide singleton that loads the current user's follow list in pages of 50 and passes each
 * page to FollowingStore.
 */
public final class FollowListLoader {

    /**
     * Holds the shared instance, which Java creates when Holder is first initialized, on the first
     * getInstance call.
     */
    static class Holder {
        private static final FollowListLoader INSTANCE = new FollowListLoader();

        static FollowListLoader getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Stays -1 until the first successful load; after that it holds the reported total, capped at
     * 1000 when it is above 50.
     */
    private int totalCount = -1;
    /**
     * Holds only the chain started by refresh; loadFollowers unsubscribes and nulls it before it
     * builds a new chain.
     */
    private Subscription subscription;

    private FollowListContract.Callback listener;

    /** A page loader of its own (the chat list's strip of followed users); getInstance is the shared one. */
    public FollowListLoader() {
    }

    public FollowListContract.Callback getCallback() {
        return listener;
    }

    public void setCallback(FollowListContract.Callback callback) {
        listener = callback;
    }

    /**
     * Results go only to the current listener: with no listener set, both success and failure are
     * dropped. The subscription is not kept, so this request cannot be cancelled here.
     */
    public void loadFollowList(int startRank, int endRank, int reqType) {
        UserNotifyModelImpl.getLiveFollowList(startRank, endRank, reqType).subscribe(new Action1<ApiResult<UserRelationshipEntity>>() {
            @Override
            public void call(ApiResult<UserRelationshipEntity> result) {
                if (result.success) {
                    if (listener != null) {
                        listener.onFollowListLoaded(result.getData());
                    }
                } else if (listener != null) {
                    listener.onFollowListFailed(result.getErrorMessage());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (listener != null) {
                    listener.onFollowListFailed(throwable.getMessage());
                }
            }
        });
    }

    public static FollowListLoader getInstance() {
        return Holder.getInstance();
    }

    /**
     * loadFollowers runs before the assignment, so the previous refresh is cancelled first; the
     * empty action discards the Boolean outcome.
     */
    public void refresh() {
        final FollowListLoader self = this;
        subscription = loadFollowers()
                .subscribeIgnoringErrors(new Action1<Boolean>() {

                    @Override
                    public void call(Boolean aBoolean) {

                    }
                });
    }

    /**
     * Calling this method cancels the refresh subscription at once, even when the caller only
     * builds a chain from it.
     */
    public CallObservable<Boolean> loadFollowers() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        final int userId = CurrentAccount.getInstance()
                .getUid();
        return CallObservable.justValue(userId)
                .mapEach(new Func1<Integer, Boolean>() {

                    @Override
                    public Boolean call(Integer userId) {
                        // A uid of 0 maps to false and the filter below drops it, so no request is
                        // made and nothing is emitted.
                        return userId != 0;
                    }
                })
                .filterBy(new Func1<Boolean, Boolean>() {

                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                })
                .observeOnScheduler(AppSchedulers.io())
                .flatMapEach(new Func1<Boolean, CallObservable<JsonModelResponse<UserFollowingOrFanListModel>>>() {

                    @Override
                    public CallObservable<JsonModelResponse<UserFollowingOrFanListModel>> call(Boolean aBoolean) {
                        // The store is cleared only once a non-zero uid is known, just before the
                        // first page is requested at offset 0.
                        FollowingStore.getInstance()
                                .clear();
                        return FollowNetManager.getFollowings(userId, 0, null);
                    }
                })
                .observeOnScheduler(AppSchedulers.io())
                .flatMapEach(new Func1<JsonModelResponse<UserFollowingOrFanListModel>, CallObservable<? extends Boolean>>() {


                    @Override
                    public CallObservable<? extends Boolean> call(JsonModelResponse<UserFollowingOrFanListModel> res) {
                        if (res != null && res.succeeded()) {
                            if (res.getModel() != null) {
                                totalCount = res.getModel().total;
                                ArrayList<UserFollowingOrFanModel> userList = res.getModel().users;
                                FollowingStore.getInstance()
                                        .putAll(userList);
                                // A total of 50 or fewer fits in the first page. For a total of
                                // 120, page = 119 / 50 = 2, the number of pages after the first,
                                // at offsets 50 and 100. A total above 1000 is capped, which gives
                                // page = 19.
                                if (totalCount > 50) {
                                    totalCount = Math.min(totalCount, 1000);//最大加载20页用户
                                    int page = (totalCount - 1) / 50;
                                    loadPages(userId, page);
                                }
                                // Emits true as soon as the first page is stored; the other pages
                                // arrive later and are not awaited.
                                return CallObservable.justValue(true);
                            }
                        }
                        // False covers a failed call, a null response and a missing model; in each
                        // case the store stays cleared.
                        return CallObservable.justValue(false);
                    }
                });


    }


    /**
     * Each page subscription is separate and not stored, so refresh cannot cancel it, and its
     * errors are ignored.
     */
    private void loadPages(final int userId, int page) {
        CallObservable.rangeOf(1, page)
                .subscribeIgnoringErrors(new Action1<Integer>() {

                    @Override
                    public void call(Integer page) {
                        if (page == null) return;
                        loadUsersPage(userId, page);
                    }
                });
    }

    private void loadUsersPage(final int userId, int page) {
        CallObservable.justValue(page)
                .flatMapEach(new Func1<Integer, CallObservable<JsonModelResponse<UserFollowingOrFanListModel>>>() {

                    @Override
                    public CallObservable<JsonModelResponse<UserFollowingOrFanListModel>> call(Integer page) {
                        // The offset is the page number times 50, so page 3 starts at 150.
                        return FollowNetManager.getFollowings(userId, page * 50, null);
                    }
                })
                .observeOnScheduler(AppSchedulers.io())
                .subscribeIgnoringErrors(new Action1<JsonModelResponse<UserFollowingOrFanListModel>>() {
                    @Override
                    public void call(JsonModelResponse<UserFollowingOrFanListModel> res) {
                        // A failed page is skipped without notice and its users stay missing from
                        // the store.
                        if (res != null && res.succeeded()) {
                            if (res.getModel() != null) {
                                ArrayList<UserFollowingOrFanModel> userList = res.getModel().users;
                                FollowingStore.getInstance()
                                        .putAll(userList);
                            }
                        }
                    }
                });
    }

    /**
     * Combines three sources with concatOf, then asks FollowingStore for up to
     * limit cached users under cacheKey. It adds live info to those users before emitting them.
     */
    public CallObservable<List<UserFollowingOrFanModel>> loadCachedUsers(final String cacheKey,
                                                                          final int userId, final int limit) {
        final FollowListLoader self = this;
        // loadFollowers() is called here while the chain is built, so it cancels any refresh in
        // progress. The final TRUE gives firstMatching a value to fall back on, so the read can
        // proceed even when the store is not ready and the load emits false.
        return CallObservable.concatOf(FollowingStore.getInstance()
                        .whenReady(), loadFollowers(),
                CallObservable.justValue(Boolean.TRUE))
                .firstMatching(new Func1<Boolean, Boolean>() {

                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                })
                .observeOnScheduler(AppSchedulers.computation())
                .flatMapEach(new Func1<Boolean, CallObservable<? extends List<UserFollowingOrFanModel>>>() {
                    @Override
                    public CallObservable<? extends List<UserFollowingOrFanModel>> call(Boolean aBoolean) {
                        return FollowingStore.getInstance()
                                .loadFollowings(cacheKey, userId, limit);
                    }
                })
                .flatMapEach(new Func1<List<UserFollowingOrFanModel>, CallObservable<? extends List<UserFollowingOrFanModel>>>() {
                    @Override
                    public CallObservable<? extends List<UserFollowingOrFanModel>> call(final List<UserFollowingOrFanModel> list) {
                        return FollowNetManager.getLiveIds(list)
                                .flatMapEach(new Func1<JsonModelResponse<LiveIdModel>, CallObservable<? extends List<UserFollowingOrFanModel>>>() {
                                    @Override
                                    public CallObservable<? extends List<UserFollowingOrFanModel>> call(JsonModelResponse<LiveIdModel> res) {
                                        // When the live-id lookup fails, the list is still
                                        // emitted, with its live fields left unchanged.
                                        if (res == null || !res.succeeded()) {
                                            return CallObservable.justValue(list);
                                        }
                                        applyLiveInfo(list, res.getModel());
                                        return CallObservable.justValue(list);
                                    }
                                });
                    }
                });
    }


    private void applyLiveInfo(List<UserFollowingOrFanModel> list, LiveIdModel liveIdInfo) {
        // Does nothing for a null model, a null lives list or an empty lives list.
        if (liveIdInfo != null && liveIdInfo.lives != null && liveIdInfo.lives.size() >= 1) {
            for (OnLineModel liveInfo : liveIdInfo.lives) {
                for (UserFollowingOrFanModel user : list) {
                    // For each live entry, only the first user with a matching id is updated;
                    // users with no entry keep their earlier living_id and live_type.
                    if (liveInfo.uid == user.user.id) {
                        user.living_id = liveInfo.liveid;
                        user.live_type = liveInfo.live_type;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Both removals return FollowingStore's result.
     */
    public boolean removeUserById(int userId) {
        return FollowingStore.getInstance().removeFollowing(userId);
    }

    public boolean removeUser(UserFollowingOrFanModel user) {
        return FollowingStore.getInstance().removeFollowing(user);
    }

    /**
     * Empties the store shared by every loader, including loaders made with the public
     * constructor.
     */
    public void clear() {
        FollowingStore.getInstance().clear();
    }

}
