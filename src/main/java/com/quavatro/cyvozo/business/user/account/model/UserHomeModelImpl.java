/*
 * Holds the state behind a user's home page: the viewed user's model and id, the block flags and
 * whether that user follows the viewer, and pushes changes to the presenter. Constructor input or
 * a fetched user info reply sets the model through setUserModel, which keeps mUserId in step.
 * Block state, relation and follow actions go through BlackManager and UserInfoCtrl, whose
 * callbacks update the held UserModel and then call presenter methods such as updateRelationText.
 * Block removal results are also broadcast on the EventBus.
 */
package com.quavatro.cyvozo.business.user.account.model;

import android.text.TextUtils;

import rx.functions.Action1;
import com.galleza.lovepiggy.BlackListChangeEvent;
import com.galleza.lovepiggy.UserRelation;
import com.galleza.lovepiggy.EventBus;
import com.galleza.lovepiggy.UserFollowCallbacks;
import com.galleza.lovepiggy.NormalStateEvent;
import rx.Observable;
import com.galleza.lovepiggy.RelationUtils;
import com.galleza.lovepiggy.ModelResponse;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.UserHomePresenter;
import com.galleza.lovepiggy.UserManager;
import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;

public class UserHomeModelImpl implements IUserHomeModel {

    /**
     * mType is only assigned here, so getType in this class always returns this value.
     */
    public static final int TYPE_FEED = 0;
    private static final int TYPE_RECORD = 1;
    private static final int VIDEO_STEP = 10;
    /**
     * Set through setHasLaHei, including from the presenter after a block state query, and cleared
     * when a block removal succeeds.
     */
    private boolean mHasLaHei = false;
    private boolean beLaHeied = false;
    /**
     * Written only by userRelationListener.
     */
    private boolean isBeFollow = false;
    private UserHomePresenter presenter;
    private int mUserId;
    private UserModel mUserModel;
    private String mCurrentStartTime;
    private List<LiveModel> mRecordsData = new ArrayList<>();
    private int mType = TYPE_FEED;
    private int currentVideoCursor2 = 0;

    /**
     * With a null user, mUserModel becomes a fresh UserModel and mUserId stays 0, so later code
     * can dereference mUserModel without a null check.
     */
    public UserHomeModelImpl(UserModel user, UserHomePresenter presenter) {
        this.mUserModel = user;
        this.presenter = presenter;
        if (user != null) {
            mUserId = user.id;
        } else {
            mUserModel = new UserModel();
        }
    }

    @Override
    public List<LiveModel> getRecordsData() {
        return mRecordsData;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public boolean isHasLaHei() {
        return mHasLaHei;
    }

    @Override
    public void setHasLaHei(boolean b) {
        mHasLaHei = b;
    }

    @Override
    public boolean isBeLaHeied() {
        return beLaHeied;
    }

    @Override
    public void setBeLaHeied(boolean beLaHeied) {
        this.beLaHeied = beLaHeied;
    }

    @Override
    public boolean isBeFollow() {
        return isBeFollow;
    }

    @Override
    public Observable<UserRelation> getStateBlackList() {
        IKLog.d("getStateBlackList start");
        return BlackManager.getInstance().getBlackState(String.valueOf(getUserId())).doOnNext(new Action1<UserRelation>() {
            @Override
            public void call(UserRelation box) {
                // Both presenter flags are set before the null check, so they are pushed for every
                // emitted value, including a null one.
                presenter.setHasLaHei(BlackManager.getInstance().getStatePair(box).first);
                presenter.setBeLaHeied(BlackManager.getInstance().getStatePair(box).second);
                if (box == null) {
                    return;
                }
                // Only "defriend" and "normal" trigger extra work; any other stat leaves things at
                // the two flags.
                if ("defriend".contentEquals(box.stat)) {
                    presenter.updateRelationText(false);
                } else if ("normal".contentEquals(box.stat)) {
                    EventBus.getDefault().post(new NormalStateEvent());
                }
            }
        });
    }

    /**
     * A null reply or null data returns without posting any event; only a reply with data clears
     * mHasLaHei and posts event 3, while a failure posts event 4.
     */
    private RequestCallback freeBlacklistCallback = new RequestCallback<ModelResponse<BaseModel>>() {
        @Override
        public void onSuccess(ModelResponse<BaseModel> marks) {
            if (marks == null) {
                return;
            }

            BaseModel box = marks.getData();
            if (box == null) {
                return;
            }
            mHasLaHei = false;
            EventBus.getDefault().post(new BlackListChangeEvent(3));
        }

        @Override
        public void onFail(int i, String s) {
            EventBus.getDefault().post(new BlackListChangeEvent(4));
        }
    };

    @Override
    public Observable<ModelResponse<BaseModel>> popOutBlackList() {
        // The request takes a list, here holding only the viewed user's id.
        ArrayList<Integer> uidList = new ArrayList<Integer>();
        uidList.add(getUserId());
        return BlackManager.getInstance().popoutBlack(uidList, freeBlacklistCallback);
    }

    @Override
    public void getUserRelationWithoutCache() {
        // Subscribing starts the uncached lookup; its reply is handled by userRelationListener,
        // and the string only labels the subscriber.
        UserInfoCtrl.getUserRelationWithoutCache(getUserId(), userRelationListener).subscribe(new DefaultSubscriber("UserHomeModelImpl#getUserRelationWithoutCache"));
    }

    /**
     * A usable reply replaces the held model through setUserModel, which also updates mUserId,
     * before the presenter is given the new user.
     */
    private ApiResponseListener<JsonModelResponse<UserResultModel>> userInfoCallback = new ApiResponseListener<JsonModelResponse<UserResultModel>>() {
        @Override
        public void onSuccess(JsonModelResponse<UserResultModel> marks) {
            if (marks == null || marks.getModel() == null || marks.getModel().user == null) {
                return;
            }
            UserResultModel model = marks.getModel();
            setUserModel(model.user);
            presenter.setData(model.user);
        }

        @Override
        public void onFail(int i, String s) {
        }
    };

    @Override
    public Observable<JsonModelResponse<UserResultModel>> getUserInfo() {
        if (mUserModel != null) {
            // The reply is delivered to userInfoCallback as well as to whoever subscribes to the
            // returned observable.
            return UserInfoCtrl.getUserInfo(userInfoCallback, mUserModel.id);
        } else {
            return Observable.empty();
        }
    }

    @Override
    public void setUserModel(UserModel userModel) {
        // A null model is ignored, so mUserModel and mUserId keep their previous values.
        if (userModel == null) return;
        this.mUserModel = userModel;
        this.mUserId = mUserModel.id;
    }

    @Override
    public UserModel getUserModel() {
        return mUserModel;
    }

    @Override
    public int getUserId() {
        return mUserId;
    }

    @Override
    public boolean isMySelf() {
        // For a home page built with a null user, mUserId is 0 until setUserModel runs.
        return mUserId == UserManager.getInstance().getCurrentUserId();
    }

    @Override
    public void clearUserRelationCache() {
        UserInfoCtrl.clearUserRelationCache(getUserId());
    }

    @Override
    public void unfollowUser(final UserModel model) {
        UserInfoCtrl.getImpl().unfollowUser(model, new UserFollowCallbacks.FollowStepListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFollowStatus(boolean releationResult) {
                // Only a reported status changes state; onStart and onFail leave the model and
                // presenter untouched.
                changeUserRelation(model, releationResult);
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * The new relation is derived from the passed model's relation but stored on mUserModel, so
     * the two can be different objects.
     */
    private void changeUserRelation(UserModel userModel, boolean isFollow) {
        mUserModel.isFollowing = isFollow;
        mUserModel.relation = RelationUtils.getRelation(userModel.relation, isFollow);
        presenter.updateRelationText(isFollow);
    }

    @Override
    public void followUser(final UserModel model) {
        UserInfoCtrl.followUser(model, new UserFollowCallbacks.FollowStepListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFollowStatus(boolean releationResult) {
                changeUserRelation(model, releationResult);
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Replies with a non-zero dm_error are dropped. isBeFollow is set to true for "befollow" or
     * "mutual" and to false for any other relation.
     */
    private final ApiResponseListener<JsonModelResponse<UserRelationModel>> userRelationListener = new ApiResponseListener<JsonModelResponse<UserRelationModel>>() {
        @Override
        public void onSuccess(JsonModelResponse<UserRelationModel> marks) {
            UserRelationModel model = marks.getModel();
            if (model == null || model.dm_error != 0) {
                return;
            }
            isBeFollow = TextUtils.equals(model.relation, "befollow") || TextUtils.equals(model.relation, "mutual");
            IKLog.i("请求和当前用户的成功=" + String.valueOf(mUserModel));
            // The relation string is copied first because isFollowing is derived from it on the
            // next line.
            mUserModel.relation = model.relation;
            mUserModel.isFollowing = RelationUtils.isFollowRelation(mUserModel.relation);
            presenter.updateRelationText(mUserModel.isFollowing);
        }

        @Override
        public void onFail(int i, String s) {
        }
    };
}
