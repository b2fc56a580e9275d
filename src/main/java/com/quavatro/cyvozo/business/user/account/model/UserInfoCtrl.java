/*
 * Sends the app's user-account HTTP calls: profile reads and edits, follow and unfollow, relation
 * lookups, follower lists, search and statistics. Most methods fill a small annotated parameter
 * object and hand it to ApiRequestSender together with a JsonModelResponse of the expected model
 * type; getUserRelation uses HttpRequester instead. Follow and unfollow drive a FollowStepListener
 * through onStart and then success or failure, and on success spread the change through
 * MainLooperMessageBus, EventBusWrapper and FollowingStoreSync. All callers share static state: a
 * relation cache keyed by uid, filled by getUserRelation and patched in place by follow and
 * unfollow, and one loading-dialog slot opened by updateUserPortrait and closed by
 * ChangeUserInfoCallback. Profile edits pass through one private updateUserProfile, which turns -1
 * numbers into omitted fields and picks optype.
 */
package com.quavatro.cyvozo.business.user.account.model;

import android.content.Context;
import android.text.TextUtils;

import com.galleza.common.ui.dialog.IkAlertDialog;
import com.galleza.lovepiggy.ActionMenuView$ActionMenuPresenterCallback;
import com.galleza.lovepiggy.RequestUrlBuilder;
import com.galleza.lovepiggy.FollowChangeEvent;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.UserFollowCallbacks;
import com.galleza.lovepiggy.CurrentAccount;
import rx.Subscription;
import com.galleza.lovepiggy.CharSequenceChecks;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.MainThreadToast;
import com.galleza.lovepiggy.MainLooperMessageBus;
import com.galleza.lovepiggy.CommonUiUtils;
import com.galleza.lovepiggy.FollowingStoreSync;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.HttpRequester;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.CallObservable;
import com.galleza.lovepiggy.SharedPrefsStore;
import com.galleza.lovepiggy.ApiRequestSender;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.LoadingDialog;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.user.account.entity.UserIsBindPhoneResultModel;
import com.quavatro.cyvozo.business.user.account.entity.UserModifyResult;
import com.quavatro.cyvozo.business.user.entity.BillBoardCardModel;
import com.quavatro.cyvozo.business.user.entity.SearchUserResultModel;
import com.quavatro.cyvozo.business.user.entity.UserBeautifulModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanListModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;
import com.quavatro.cyvozo.business.user.entity.UserNumrelationsModel;
import com.quavatro.cyvozo.business.user.entity.UserRankResultModel;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorListModel;
import com.quavatro.cyvozo.user.account.contribution.list.UserAccountInOutResultModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Most members are static; the instance from getImpl is needed only for the non-static ones, which
 * are followUserNoTip, unFollowUser, unfollowUser, updateUserInfo and getUserRelation.
 */
public class UserInfoCtrl implements UserFollowCallbacks {
    /**
     * SharedPrefsStore key counting follows started through followUser, and so also through
     * followClick; followUserNoTip leaves it unchanged.
     */
    private static final String FOLLOW_USER_TIMES = "follow_user_times";
    /**
     * Prefix for relation cache keys; for example uid 42 gives the key "USER_RELATION_PREFIX42".
     */
    private static final String USER_RELATION_PREFIX = "USER_RELATION_PREFIX";
    /**
     * Static relation cache shared by every caller. Only getUserRelation stores models here;
     * follow and unfollow success change a cached model's relation in place, and
     * clearUserRelationCache stores null, which reads back like a miss.
     */
    private static HashMap<String, UserRelationModel> mUserRelationCache = new HashMap<>();
    /**
     * Single slot for the progress dialog shown by updateUserPortrait; ChangeUserInfoCallback
     * dismisses it and sets it back to null. A second updateUserPortrait call with a dialog
     * replaces the reference held here.
     */
    private static LoadingDialog loadingDialog;

    /**
     * Returns the single instance held by HolderClass; the JVM initialises that holder class on
     * first access, so no locking is written here.
     */
    public static UserInfoCtrl getImpl() {
        return HolderClass.INSTANCE;
    }

    /**
     * Reply handler for profile updates sent through the private updateUserProfile; when
     * needLoadingDialog is set, it closes the shared loadingDialog on both success and failure.
     */
    static class ChangeUserInfoCallback implements ApiResponseListener<JsonModelResponse<UserModifyResult>> {
        private boolean needLoadingDialog = false;

        public ChangeUserInfoCallback(Context context, boolean isDialog, String dialogStr) {
            this.needLoadingDialog = isDialog;
        }

        @Override
        public void onSuccess(JsonModelResponse<UserModifyResult> response) {
            // The dialog is closed before the body is read, so it goes away even when the response
            // or its model is null.
            if (this.needLoadingDialog) {
                CommonUiUtils.dismissDialog(UserInfoCtrl.loadingDialog);
                UserInfoCtrl.loadingDialog = null;
            }
            if (response != null) {
                UserModifyResult result = response.getModel();
                if (result != null) {
                    UserModel info = result.getUser();
                    if (info != null) {
                        // CurrentAccount is updated only when the server sent a user, but the
                        // 50103 bus message below is posted whenever the model itself is non-null.
                        CurrentAccount.getInstance().updateUser(info);
                    }
                    MainLooperMessageBus.getInstance().post(50103, 1, 0, null);
                }
            }
        }

        @Override
        public void onFail(int error, String msg) {
            String errorStr;
            // The error text is picked in this order: a fixed resource string for code 982;
            // otherwise the server msg if it is non-empty; otherwise cancelAll(error); and if that
            // is empty too, operation_failure. Example: error 7 with an empty msg and empty
            // cancelAll text shows operation_failure.
            if (982 == error) {
                errorStr = ApplicationContextHolder.getResString(R.string.userhome_sensitive_word_error);
            } else if (TextUtils.isEmpty(msg)) {
                errorStr = ActionMenuView$ActionMenuPresenterCallback.cancelAll(error);
                if (CharSequenceChecks.isEmpty(errorStr)) {
                    errorStr = ApplicationContextHolder.getResString(R.string.operation_failure);
                }
            } else {
                errorStr = msg;
            }
            // The toast is shown before the dialog closes, and both happen for every error code.
            MainThreadToast.showText(errorStr);
            if (this.needLoadingDialog) {
                CommonUiUtils.dismissDialog(UserInfoCtrl.loadingDialog);
                UserInfoCtrl.loadingDialog = null;
            }
        }
    }

    /**
     * Default handler that getUserInfo uses when the caller passes no listener. It refreshes
     * CurrentAccount from the fetched user and posts the same 50103 bus message as
     * ChangeUserInfoCallback.
     */
    static class RefreshUserInfoCallback implements ApiResponseListener<JsonModelResponse<UserResultModel>> {
        private RefreshUserInfoCallback() {
        }

        @Override
        public void onSuccess(JsonModelResponse<UserResultModel> response) {
            if (response != null) {
                UserResultModel result = response.getModel();
                if (result != null) {
                    UserModel info = result.user;
                    if (info != null) {
                        CurrentAccount.getInstance().updateUser(info);
                    }
                    MainLooperMessageBus.getInstance().post(50103, 1, 0, null);
                }
            }
        }

        @Override
        public void onFail(int error, String msg) {
            if (TextUtils.isEmpty(msg)) {
                msg = ActionMenuView$ActionMenuPresenterCallback.cancelAll(error);
                if (CharSequenceChecks.isEmpty(msg)) {
                    ApplicationContextHolder.getResString(R.string.operation_failure);
                }
            }
            MainThreadToast.showText("数据请求失败，请稍后再试～");
        }
    }

    /**
     * Lists the followings of uid. start and count are copied unchanged into FollowsRequestParams;
     * getFans and getMutual below do the same against their own urlKey.
     */
    public static CallObservable<JsonModelResponse<UserFollowingOrFanListModel>> getFollowings(int uid, int start, int count, ApiResponseListener<JsonModelResponse<UserFollowingOrFanListModel>> output) {
        FollowsRequestParams mParam = new FollowsRequestParams();
        mParam.id = uid;
        mParam.start = start;
        mParam.count = count;
        return ApiRequestSender.get(mParam, new JsonModelResponse(UserFollowingOrFanListModel.class), output, (byte) 0);
    }

    public static CallObservable<JsonModelResponse<UserFollowingOrFanListModel>> getFans(int uid, int start, int count, ApiResponseListener<JsonModelResponse<UserFollowingOrFanListModel>> output) {
        UserFansRequestParams mParam = new UserFansRequestParams();
        mParam.id = uid;
        mParam.start = start;
        mParam.count = count;
        return ApiRequestSender.get(mParam, new JsonModelResponse(UserFollowingOrFanListModel.class), output, (byte) 0);
    }

    public static CallObservable<JsonModelResponse<UserFollowingOrFanListModel>> getMutual(int uid, int start, int count, ApiResponseListener<JsonModelResponse<UserFollowingOrFanListModel>> output) {
        UserRelationMutualRequestParams mParam = new UserRelationMutualRequestParams();
        mParam.id = uid;
        mParam.start = start;
        mParam.count = count;
        return ApiRequestSender.get(mParam, new JsonModelResponse(UserFollowingOrFanListModel.class), output, (byte) 0);
    }

    /**
     * Holds the same strings that followUserHttp and unfollowUserHttp pass as literals in their
     * 50102 bus messages.
     */
    static final class RelationChangeStatus {
        public static final String FOLLOW = "follow";
        public static final String UNFOLLOW = "unfollow";

        private RelationChangeStatus() {
        }
    }

    /**
     * Follows without a listener; the counting and the request are the same as in the two-argument
     * form.
     */
    public static void followUser(UserModel user) {
        followUser(user, null);
    }

    public static void followUser(UserModel user, UserFollowCallbacks.FollowStepListener listener) {
        // The persisted counter is bumped and committed before the request is sent, so it grows
        // even when the follow later fails.
        SharedPrefsStore.getInstance().putInt(FOLLOW_USER_TIMES, SharedPrefsStore.getInstance().getInt(FOLLOW_USER_TIMES, 0) + 1);
        SharedPrefsStore.getInstance().commit();
        // Subscribes with a DefaultSubscriber tagged with this method's name; the returned call is
        // not kept.
        followUserHttp(user, listener).subscribeWith(new DefaultSubscriber("UserInfoCtrl.followUser()"));
    }

    /**
     * Sends the same request as followUser but leaves the FOLLOW_USER_TIMES counter unchanged.
     */
    public void followUserNoTip(UserModel user, UserFollowCallbacks.FollowStepListener listener) {
        followUserHttp(user, listener).subscribeWith(new DefaultSubscriber("UserInfoCtrl.followUserNoTip()"));
    }

    /**
     * Null-safe hook that lets each request method signal the listener synchronously, before the
     * request object is built.
     */
    private static void onStart(UserFollowCallbacks.FollowStepListener listener) {
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Builds the follow request for user.id and returns the call; followUser and followUserNoTip
     * subscribe to it. The listener gets onStart at once, then either onFollowStatus(true) on
     * success or onFail, in most error cases followed by onFollowStatus.
     */
    public static CallObservable<JsonModelResponse<UserRelationModel>> followUserHttp(final UserModel user, final UserFollowCallbacks.FollowStepListener listener) {
        onStart(listener);
        ApiResponseListener<JsonModelResponse<UserRelationModel>> output = new ApiResponseListener<JsonModelResponse<UserRelationModel>>() {
            @Override
            public void onSuccess(JsonModelResponse<UserRelationModel> response) {
                // If a relation for this user is cached, it is advanced with
                // relationAfterFollow(..., true) and copied to user.relation; with no cache entry,
                // the user is marked "following" directly.
                String key = UserInfoCtrl.getUserRelationCacheKey(user.id);
                UserRelationModel m = UserInfoCtrl.mUserRelationCache.get(key);
                if (m != null) {
                    m.relation = CommonUiUtils.relationAfterFollow(m.relation, true);
                    user.relation = m.relation;
                } else {
                    user.relation = "following";
                }
                // Success is broadcast three ways: the main-looper bus gets 50102 with user.id and
                // "follow", the event bus gets FollowChangeEvent(true, user), and the listener
                // gets onFollowStatus(true).
                MainLooperMessageBus.getInstance().post(50102, 0, user.id, "follow");
                EventBusWrapper.getDefault().post(new FollowChangeEvent(true, user));
                if (listener != null) {
                    listener.onFollowStatus(true);
                }
                // relationModel.user is the same object as user, so the next lines also set
                // user.relation to "following"; this happens after the broadcasts above have
                // already carried user.
                UserFollowingOrFanModel relationModel = new UserFollowingOrFanModel();
                relationModel.relation = "following";
                relationModel.user = user;
                relationModel.user.relation = "following";
                FollowingStoreSync.getInstance().onFollowed(relationModel);
            }

            @Override
            public void onFail(int error, String msg) {
                // The listener's onFail runs first for every error code, including 0 and 1104.
                if (listener != null) {
                    listener.onFail();
                }
                // Worked cases: 1501 and 1502 toast the server msg and report
                // onFollowStatus(false); 1503 toasts msg and reports true; 1104 shows nothing and
                // reports false; 0 shows nothing and reports nothing. Any other code toasts
                // cancelAll(error) only when that text is non-empty, then reports false.
                boolean fanone = false;
                switch (error) {
                    case 0:
                    case 1104:
                        break;
                    case 1501:
                        MainThreadToast.showText(msg);
                        break;
                    case 1502:
                        MainThreadToast.showText(msg);
                        break;
                    case 1503:
                        MainThreadToast.showText(msg);
                        fanone = true;
                        break;
                    default:
                        String err = ActionMenuView$ActionMenuPresenterCallback.cancelAll(error);
                        if (!TextUtils.isEmpty(err)) {
                            MainThreadToast.showText(err);
                            break;
                        }
                        break;
                }
                // Code 0 is excluded here, so for it the listener sees only onStart and onFail.
                if (error != 0 && listener != null) {
                    listener.onFollowStatus(fanone);
                }
            }
        };
        FollowReqParam mParam = new FollowReqParam();
        mParam.id = user.id;
        return ApiRequestSender.post(mParam, new JsonModelResponse(UserRelationModel.class), output, (byte) 0);
    }

    /**
     * Asks for confirmation in a cancelable dialog built on context. Only the positive button
     * sends the unfollow, and it passes no listener; context is used for nothing else.
     */
    public void unFollowUser(final UserModel user, Context context) {
        new IkAlertDialog.Builder(context).setMessage("\u53d6\u6d88\u5173\u6ce8\u5c06\u81ea\u52a8\u89e3\u9664\u4e0e\u7528\u6237\u5173\u8054\u5173\u7cfb,\u5982\u966a\u4f34\u5173\u7cfb,\u786e\u8ba4\u53d6\u6d88\u5173\u6ce8\u5417?", 17).setCancelable(true).setNegativeButton("\u53d6\u6d88", null).setPositiveButton("\u786e\u5b9a", (dialog, which) -> unfollowUser(user, null)).show();
    }

    /**
     * Subscribes to unfollowUserHttp with a DefaultSubscriber; the listener steps follow the
     * follow path, with false in place of true on success.
     */
    public void unfollowUser(UserModel user, UserFollowCallbacks.FollowStepListener listener) {
        unfollowUserHttp(user, listener).subscribeWith(new DefaultSubscriber("UserInfoCtrl.unfollowUser() error"));
    }

    /**
     * Sends the unfollow request for user.id. Unlike follow, success leaves user.relation
     * untouched and only updates a cached relation through relationAfterFollow(..., false).
     */
    private static CallObservable<JsonModelResponse<BaseModel>> unfollowUserHttp(final UserModel user, final UserFollowCallbacks.FollowStepListener listener) {
        onStart(listener);
        IKLog.d("unfollowUserHttp start");
        ApiResponseListener<JsonModelResponse<BaseModel>> output = new ApiResponseListener<JsonModelResponse<BaseModel>>() {
            @Override
            public void onSuccess(JsonModelResponse<BaseModel> response) {
                IKLog.d("unfollowUserHttp success");
                String key = UserInfoCtrl.getUserRelationCacheKey(user.id);
                UserRelationModel m = UserInfoCtrl.mUserRelationCache.get(key);
                if (m != null) {
                    m.relation = CommonUiUtils.relationAfterFollow(m.relation, false);
                }
                // Here the listener hears onFollowStatus(false) before the bus and event-bus
                // broadcasts, which is the reverse of the order on the follow path.
                if (listener != null) {
                    listener.onFollowStatus(false);
                }
                MainLooperMessageBus.getInstance().post(50102, 0, user.id, "unfollow");
                EventBusWrapper.getDefault().post(new FollowChangeEvent(false, user));
                // FollowingStoreSync gets only the id here, whereas the follow path hands it a
                // full UserFollowingOrFanModel.
                FollowingStoreSync.getInstance().onUnfollowed(user.id);
            }

            @Override
            public void onFail(int error, String msg) {
                // fanZero is the value the listener gets from onFollowStatus. Worked cases: 1104
                // reports false with no toast; 1502 reports true with no toast; 0 reports nothing.
                // Any other code toasts cancelAll(error), or the server msg when that is empty,
                // and reports true.
                boolean fanZero = false;
                IKLog.d("unfollowUserHttp failed!code=" + error + ",msg=" + msg);
                if (listener != null) {
                    listener.onFail();
                }
                switch (error) {
                    case 0:
                        fanZero = true;
                        break;
                    case 1104:
                        break;
                    case 1502:
                        fanZero = true;
                        break;
                    default:
                        String err = ActionMenuView$ActionMenuPresenterCallback.cancelAll(error);
                        if (TextUtils.isEmpty(err)) {
                            err = msg;
                        }
                        MainThreadToast.showText(err);
                        fanZero = true;
                        break;
                }
                if (error != 0 && listener != null) {
                    listener.onFollowStatus(fanZero);
                }
            }
        };
        UnfollowReqParam mParam = new UnfollowReqParam();
        mParam.id = user.id;
        return ApiRequestSender.post(mParam, new JsonModelResponse(BaseModel.class), output, (byte) 0);
    }

    /**
     * Searches users by keyword. start and count go into the request unchanged, and the parameter
     * object adds a fixed apiv of 1.0.
     */
    public static CallObservable<JsonModelResponse<SearchUserResultModel>> getSearchUserResult(ApiResponseListener<JsonModelResponse<SearchUserResultModel>> out, String keyword, int start, int count) {
        SearchUserReqParam mParam = new SearchUserReqParam();
        mParam.keyword = keyword;
        mParam.start = start;
        mParam.count = count;
        return ApiRequestSender.get(mParam, new JsonModelResponse(SearchUserResultModel.class), out, (byte) 0);
    }

    /**
     * Fetches a profile with the album flag set. With a null out, RefreshUserInfoCallback handles
     * the reply and writes the fetched user into CurrentAccount, whatever id was asked for.
     */
    public static CallObservable<JsonModelResponse<UserResultModel>> getUserInfo(ApiResponseListener<JsonModelResponse<UserResultModel>> out, int id) {
        UserInfoReqParam mParam = new UserInfoReqParam();
        mParam.id = id;
        mParam.with_album = true;
        JsonModelResponse<UserResultModel> data = new JsonModelResponse<>(UserResultModel.class);
        if (out == null) {
            return ApiRequestSender.get(mParam, data, new RefreshUserInfoCallback(), (byte) 0);
        }
        return ApiRequestSender.get(mParam, data, out, (byte) 0);
    }

    /**
     * Fetches the relation counts for id through RelationNumReqParam.
     */
    public static CallObservable<JsonModelResponse<UserNumrelationsModel>> getRelationNum(ApiResponseListener<JsonModelResponse<UserNumrelationsModel>> output, int id) {
        RelationNumReqParam mParam = new RelationNumReqParam();
        mParam.id = id;
        return ApiRequestSender.get(mParam, new JsonModelResponse(UserNumrelationsModel.class), output, (byte) 0);
    }

    /**
     * Posts to the update_info path. gender and verified are boxed so callers can pass null, and
     * every argument, null or not, is copied straight into the parameter object.
     */
    public CallObservable<JsonModelResponse<BaseModel>> updateUserInfo(ApiResponseListener<JsonModelResponse<BaseModel>> out, String nick, Integer gender, String portrait_url, Integer verified, String verifiedReason, String location, String description, String birth) {
        UpdateUserInfoParam mParam = new UpdateUserInfoParam();
        mParam.nick = nick;
        mParam.gender = gender;
        mParam.portrait = portrait_url;
        mParam.verified = verified;
        mParam.verified_reason = verifiedReason;
        mParam.location = location;
        mParam.description = description;
        mParam.birth = birth;
        return ApiRequestSender.post(mParam, new JsonModelResponse(BaseModel.class), out, (byte) 0);
    }

    /**
     * Stores null instead of removing the key; getUserRelation treats a null value as a miss, so
     * its next call reports only the fresh reply.
     */
    public static void clearUserRelationCache(int uid) {
        mUserRelationCache.put(getUserRelationCacheKey(uid), null);
    }

    /**
     * On a cache hit the cached value is delivered at once. The request is still always sent, so
     * the handler can be called twice: first with the cached value, then with the fresh one. A null
     * outHandler only refreshes the cache.
     */
    public Subscription getUserRelation(UserFollowCallbacks.RelationResultCallback outHandler, final int id) {
        final String cacheKey = getUserRelationCacheKey(id);
        UserRelationModel data = mUserRelationCache.get(cacheKey);
        if (data != null && outHandler != null) {
            outHandler.onRelationLoaded(data);
        }
        ApiResponseListener<JsonModelResponse<UserRelationModel>> response = new ApiResponseListener<JsonModelResponse<UserRelationModel>>() {
            @Override
            public void onSuccess(JsonModelResponse<UserRelationModel> marks) {
                UserRelationModel result = marks.getModel();
                if (result != null) {
                    if (outHandler != null) {
                        outHandler.onRelationLoaded(result);
                    }
                    // The fresh model is handed to outHandler before it is cached; a null model
                    // leaves the old entry in place and calls no handler.
                    UserInfoCtrl.mUserRelationCache.put(cacheKey, result);
                }
            }

            @Override
            public void onFail(int error, String msg) {
                // Failure does not touch the cache, so a value already delivered from it stays
                // stored.
                if (outHandler != null) {
                    outHandler.onRelationFailed(error, msg);
                }
            }
        };
        GetUserRelationParam mParam = new GetUserRelationParam();
        mParam.id = String.valueOf(id);
        // Unlike the other requests, this one goes through HttpRequester with the application
        // context and subscribes here, returning the Subscription rather than the call.
        return HttpRequester.with(ApplicationContextHolder.getAppContext()).request(mParam, new JsonModelResponse(UserRelationModel.class), response, (byte) 0).subscribeWith(new DefaultSubscriber(""));
    }

    /**
     * Uses the same relation path as getUserRelation but neither reads nor writes
     * mUserRelationCache.
     */
    public static CallObservable<JsonModelResponse<UserRelationModel>> getUserRelationWithoutCache(int id, ApiResponseListener<JsonModelResponse<UserRelationModel>> out) {
        RequestUserRelationParams mParam = new RequestUserRelationParams();
        mParam.id = String.valueOf(id);
        return ApiRequestSender.get(mParam, new JsonModelResponse(UserRelationModel.class), out, (byte) 0);
    }

    private static String getUserRelationCacheKey(int uid) {
        return USER_RELATION_PREFIX + uid;
    }

    /**
     * Passes null as the listener, as getUserStatisticContribution, getUserRank, the bill-board
     * calls, getUpStarInfo and getIsBindPhone also do; id goes into the request as decimal text.
     */
    public static CallObservable<JsonModelResponse<UserAccountInOutResultModel>> getUserStatisticInOut(int id) {
        UserStatisticCountRequestParams mParam = new UserStatisticCountRequestParams();
        mParam.id = String.valueOf(id);
        return ApiRequestSender.get(mParam, new JsonModelResponse(UserAccountInOutResultModel.class), null, (byte) 0);
    }

    public static CallObservable<JsonModelResponse<GiftContributorListModel>> getUserStatisticContribution(int uid, int start, int count) {
        UserStatisticContributionRequestParams mParam = new UserStatisticContributionRequestParams();
        mParam.id = uid;
        mParam.start = start;
        mParam.count = count;
        return ApiRequestSender.get(mParam, new JsonModelResponse(GiftContributorListModel.class), null, (byte) 0);
    }

    /**
     * Holder for the single instance; INSTANCE is built when HolderClass is first touched, which
     * is the first getImpl call.
     */
    static final class HolderClass {
        private static final UserInfoCtrl INSTANCE = new UserInfoCtrl();

        private HolderClass() {
        }
    }

    /**
     * The annotation binds this parameter class to the statistic rank urlKey, using
     * InkeDefaultURLBuilder.
     */
    @RequestUrlBuilder.UrlPath(urlKey = "App/api/statistic/rank", builder = InkeDefaultURLBuilder.class)
    static class UserRankRequestParams extends ParamEntity {
        int id;

        private UserRankRequestParams() {
        }
    }

    /**
     * Wraps uid in a one-element list of LiveNetManager.UidParam; each call returns a new list.
     */
    private static ArrayList<LiveNetManager.UidParam> getPrivilegeParams(int uid) {
        ArrayList<LiveNetManager.UidParam> mPrivilege = new ArrayList<>();
        LiveNetManager.UidParam params = new LiveNetManager.UidParam();
        params.uid = uid;
        mPrivilege.add(params);
        return mPrivilege;
    }

    public static CallObservable<JsonModelResponse<UserRankResultModel>> getUserRank(int id) {
        UserRankRequestParams mParam = new UserRankRequestParams();
        mParam.id = id;
        return ApiRequestSender.get(mParam, new JsonModelResponse(UserRankResultModel.class), null, (byte) 0);
    }

    /**
     * Asks the bill-board card path for requid = uid; getBillVipBoardCard uses the same urlKey and
     * adds live_uid.
     */
    public static CallObservable<JsonModelResponse<BillBoardCardModel>> getBillBoardCard(int uid) {
        BillBoardCardRequestParams mParam = new BillBoardCardRequestParams();
        mParam.requid = uid;
        return ApiRequestSender.get(mParam, new JsonModelResponse(BillBoardCardModel.class), null, (byte) 0);
    }

    public static CallObservable<JsonModelResponse<BillBoardCardModel>> getBillVipBoardCard(int uid, int live_uid) {
        VipBoardCardRequestParams mParam = new VipBoardCardRequestParams();
        mParam.requid = uid;
        mParam.live_uid = live_uid;
        return ApiRequestSender.get(mParam, new JsonModelResponse(BillBoardCardModel.class), null, (byte) 0);
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/bill_board/card", builder = InkeDefaultURLBuilder.class)
    static class BillBoardCardRequestParams extends ParamEntity {
        int requid;

        private BillBoardCardRequestParams() {
        }
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/bill_board/card", builder = InkeDefaultURLBuilder.class)
    static class VipBoardCardRequestParams extends ParamEntity {
        int live_uid;
        int requid;

        private VipBoardCardRequestParams() {
        }
    }

    /**
     * Requests the hostlabel path for hostuid, handing the reply to out.
     */
    public static CallObservable<JsonModelResponse<UserBeautifulModel>> getUserBeautifulMark(ApiResponseListener<JsonModelResponse<UserBeautifulModel>> out, int hostuid) {
        UserBeautifulMarkParam mParam = new UserBeautifulMarkParam();
        mParam.hostuid = hostuid;
        return ApiRequestSender.get(mParam, new JsonModelResponse(UserBeautifulModel.class), out, (byte) 0);
    }

    /**
     * Acts only when context is non-null and passes the check on
     * CurrentAccount.getInstance(). It also needs a current live with a creator, and that
     * creator is the user followed.
     */
    public static void followClick(String logtype, Context context) {
        if (context != null && CurrentAccount.getInstance().checkLogin(context)) {
            if (CurrentAccount.getInstance().getUser() != null && RoomManager.ins().currentLive != null && RoomManager.ins().currentLive.creator != null) {
                followUser(RoomManager.ins().currentLive.creator, new UserFollowCallbacks.FollowStepListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFollowStatus(boolean status) {
                    }

                    @Override
                    public void onFail() {
                        // Shown for every follow failure, including codes 0 and 1104, where
                        // followUserHttp shows no toast of its own; for other codes it can appear
                        // alongside that toast.
                        MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.follow_fail));
                    }
                });
            }
        }
    }

    /**
     * Public overload that takes profession fourth. It moves profession behind hometown for the
     * private overload and sends null for portrait, both albums and optype; -1 for gender or
     * verified leaves that field out.
     */
    public static CallObservable<JsonModelResponse<UserModifyResult>> updateUserProfile(ApiResponseListener<JsonModelResponse<UserModifyResult>> out, String nick, int gender, String profession, int verified, String verifiedReason, String location, String description, String birth, String emotion, String hometown) {
        return updateUserProfile(out, nick, gender, verified, verifiedReason, location, description, birth, emotion, hometown, profession, null, null, null, null);
    }

    /**
     * Same as the overload above, but the reply goes to a ChangeUserInfoCallback with no loading
     * dialog, so success refreshes CurrentAccount and failure shows an error toast.
     */
    public static CallObservable<JsonModelResponse<UserModifyResult>> updateUserProfile(String nick, int gender, String profession, int verified, String verifiedReason, String location, String description, String birth, String emotion, String hometown) {
        return updateUserProfile(new ChangeUserInfoCallback(null, false, null), nick, gender, verified, verifiedReason, location, description, birth, emotion, hometown, profession, null, null, null, null);
    }

    public static void updateUserPortrait(Context context, boolean isNeedDialog, String dialogStr, String saveFileUrl, String saveFileUrl1, String saveFileUrl2, String saveFileUrl3) {
        // When saveFileUrl, saveFileUrl1 and saveFileUrl2 are all empty, only a toast is shown and
        // no request is sent.
        if (TextUtils.isEmpty(saveFileUrl) && TextUtils.isEmpty(saveFileUrl1) && TextUtils.isEmpty(saveFileUrl2)) {
            MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.userhome_empty_portrait_url));
            return;
        }
        // The dialog is stored in the static loadingDialog so that ChangeUserInfoCallback, built
        // with the same isNeedDialog, can close it when the reply arrives. An empty dialogStr
        // falls back to the userhome_updating_userinfo string.
        if (isNeedDialog) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setSubtitle(TextUtils.isEmpty(dialogStr) ? ApplicationContextHolder.getResString(R.string.userhome_updating_userinfo) : dialogStr);
            loadingDialog.show();
        }
        // gender and verified are -1, so they stay out of the request; saveFileUrl becomes
        // portrait, and saveFileUrl1 and saveFileUrl2 become album1 and album2.
        updateUserProfile(new ChangeUserInfoCallback(context, isNeedDialog, dialogStr), null, -1, -1, null, null, null, null, null, null, null, saveFileUrl, saveFileUrl1, saveFileUrl2, saveFileUrl3).subscribeAndIgnore();
    }

    public static void updateUserPortrait(ApiResponseListener<JsonModelResponse<UserModifyResult>> out, String saveFileUrl, String optype) {
        // Only this single portrait URL is checked. The albums are sent as null, and because
        // description is null, optype is passed through unchanged.
        if (TextUtils.isEmpty(saveFileUrl)) {
            MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.userhome_empty_portrait_url));
            return;
        }
        updateUserProfile(out, null, -1, -1, null, null, null, null, null, null, null, saveFileUrl, null, null, optype).subscribeAndIgnore();
    }

    /**
     * Shared builder for profile updates. -1 for gender or verified means the field is omitted,
     * leaving the boxed value null; every other argument is copied as given.
     */
    private static CallObservable<JsonModelResponse<UserModifyResult>> updateUserProfile(ApiResponseListener<JsonModelResponse<UserModifyResult>> out, String nick, int gender, int verified, String verifiedReason, String location, String description, String birth, String emotion, String hometown, String profession, String portrait_url, String album1, String album2, String optype) {
        UpdateUserProfileParam mParam = new UpdateUserProfileParam();
        mParam.nick = nick;
        if (nick != null) {
            mParam.optype = "set";
        }
        if (-1 != gender) {
            mParam.gender = gender;
        }
        mParam.portrait = portrait_url;
        if (-1 != verified) {
            mParam.verified = verified;
        }
        mParam.verified_reason = verifiedReason;
        mParam.location = location;
        mParam.description = description;
        mParam.birth = birth;
        mParam.emotion = emotion;
        mParam.hometown = hometown;
        mParam.profession = profession;
        mParam.portrait = portrait_url;
        mParam.album1 = album1;
        mParam.album2 = album2;
        // description decides optype: "" gives "del", any other non-null text gives "set", and
        // null falls back to the optype argument. Example: updateUserPortrait(out, url, "x") sends
        // optype "x".
        if (description != null) {
            if (description.equals("")) {
                mParam.optype = "del";
            } else {
                mParam.optype = "set";
            }
        } else {
            mParam.optype = optype;
        }
        return ApiRequestSender.post(mParam, new JsonModelResponse(UserModifyResult.class), out, (byte) 0);
    }

    /**
     * Reuses the user info path with req_type fixed to "badge_list" and no listener.
     */
    public static CallObservable<JsonModelResponse<UserResultModel>> getUpStarInfo(int id) {
        UserInfoUpStarParam mParam = new UserInfoUpStarParam();
        mParam.id = id;
        mParam.req_type = "badge_list";
        return ApiRequestSender.get(mParam, new JsonModelResponse(UserResultModel.class), null, (byte) 0);
    }

    public static CallObservable<JsonModelResponse<UserIsBindPhoneResultModel>> getIsBindPhone() {
        return ApiRequestSender.get(new UserPhoneIsBindParam(), new JsonModelResponse(UserIsBindPhoneResultModel.class), null, (byte) 0);
    }

    /**
     * Each parameter class below binds one urlKey through UrlPath. GetUserRelationParam and
     * RequestUserRelationParams share a path, as do the two bill-board classes, and so do
     * UserInfoReqParam and UserInfoUpStarParam.
     */
    @RequestUrlBuilder.UrlPath(urlKey = "App/api/user/relation/followings", builder = InkeDefaultURLBuilder.class)
    static class FollowsRequestParams extends ParamEntity {
        int count;
        int id;
        int start;

        private FollowsRequestParams() {
        }
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/user/relation/fans", builder = InkeDefaultURLBuilder.class)
    static class UserFansRequestParams extends ParamEntity {
        int count;
        int id;
        int start;

        private UserFansRequestParams() {
        }
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/user/relation/mutual", builder = InkeDefaultURLBuilder.class)
    static class UserRelationMutualRequestParams extends ParamEntity {
        public int count;
        public int id;
        public int start;

        private UserRelationMutualRequestParams() {
        }
    }

    /**
     * Public with the default constructor, unlike most parameter classes here; followUserHttp
     * fills id from user.id.
     */
    @RequestUrlBuilder.UrlPath(urlKey = "App/api/user/relation/follow", builder = InkeDefaultURLBuilder.class)
    public static class FollowReqParam extends ParamEntity {
        public int id;
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/user/relation/unfollow", builder = InkeDefaultURLBuilder.class)
    public static class UnfollowReqParam extends ParamEntity {
        public int id;
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/user/search", builder = InkeDefaultURLBuilder.class)
    static class SearchUserReqParam extends ParamEntity {
        public int count;
        public String keyword;
        public int start;
        /**
         * Fixed at 1.0 for every search; getSearchUserResult never changes it.
         */
        public float apiv = 1.0f;

        private SearchUserReqParam() {
        }
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/user/info", builder = InkeDefaultURLBuilder.class)
    static class UserInfoReqParam extends ParamEntity {
        public int id;
        /**
         * Defaults to true, and getUserInfo also sets it to true explicitly.
         */
        public boolean with_album = true;

        private UserInfoReqParam() {
        }
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/user/relation/numrelations", builder = InkeDefaultURLBuilder.class)
    static class RelationNumReqParam extends ParamEntity {
        public int id;

        private RelationNumReqParam() {
        }
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/user/update_info", builder = InkeDefaultURLBuilder.class)
    static class UpdateUserInfoParam extends ParamEntity {
        public String birth;
        public String description;
        /**
         * Boxed so that updateUserInfo can pass null for gender or verified.
         */
        public Integer gender;
        public String location;
        public String nick;
        public String portrait;
        public Integer verified;
        public String verified_reason;

        private UpdateUserInfoParam() {
        }
    }

    /**
     * Used by getUserRelation; id holds the decimal text of the int uid, so 42 gives "42".
     */
    @RequestUrlBuilder.UrlPath(urlKey = "App/api/user/relation/relation", builder = InkeDefaultURLBuilder.class)
    public static class GetUserRelationParam extends ParamEntity {
        public String id;
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/user/relation/relation", builder = InkeDefaultURLBuilder.class)
    static class RequestUserRelationParams extends ParamEntity {
        public String id;

        private RequestUserRelationParams() {
        }
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/statistic/inout", builder = InkeDefaultURLBuilder.class)
    static class UserStatisticCountRequestParams extends ParamEntity {
        String id;

        private UserStatisticCountRequestParams() {
        }
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/statistic/contribution", builder = InkeDefaultURLBuilder.class)
    static class UserStatisticContributionRequestParams extends ParamEntity {
        int count;
        int id;
        int start;

        private UserStatisticContributionRequestParams() {
        }
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/live/hostlabel", builder = InkeDefaultURLBuilder.class)
    static class UserBeautifulMarkParam extends ParamEntity {
        public int hostuid;
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/user/update_profile", builder = InkeDefaultURLBuilder.class)
    static class UpdateUserProfileParam extends ParamEntity {
        public String album1;
        public String album2;
        public String birth;
        public String description;
        public String emotion;
        /**
         * Boxed; updateUserProfile leaves it null when it is given -1.
         */
        public Integer gender;
        public String hometown;
        public String location;
        public String nick;
        /**
         * Set by updateUserProfile from description or from the optype argument, as traced there.
         */
        public String optype;
        public String portrait;
        public String profession;
        public Integer verified;
        public String verified_reason;

        private UpdateUserProfileParam() {
        }
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/user/info", builder = InkeDefaultURLBuilder.class)
    static class UserInfoUpStarParam extends ParamEntity {
        public int id;
        public String req_type;

        private UserInfoUpStarParam() {
        }
    }

    /**
     * The only request here built with InkeURLBuilder and with retry = true.
     * Every other one uses InkeDefaultURLBuilder.
     */
    @RequestUrlBuilder.UrlPath(urlKey = "App/user/account/phone_is_bind", retry = true, builder = InkeURLBuilder.class)
    static class UserPhoneIsBindParam extends ParamEntity {
        private UserPhoneIsBindParam() {
        }
    }
}
