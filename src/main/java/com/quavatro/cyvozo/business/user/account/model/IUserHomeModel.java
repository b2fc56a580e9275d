/*
 * Contract for a user home page model, covering loading the user, reading and clearing the
 * black-list state, the two LaHei flags, the user's records, follow and unfollow actions and the
 * user relation.
 */
package com.quavatro.cyvozo.business.user.account.model;

import com.galleza.lovepiggy.ModelResponse;
import com.galleza.lovepiggy.UserRelation;
import com.galleza.lovepiggy.JsonModelResponse;
import rx.Observable;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

public interface IUserHomeModel {

    /**
     * DEFAULT and TAB_HOMEPAGE share the value 0, so a check against either one also matches the
     * other.
     */
    public static final int DEFAULT = 0;
    public static final int TAB_HOMEPAGE = 0;
    public static final int TAB_DYNAMIC = 1;

    Observable<JsonModelResponse<UserResultModel>> getUserInfo();

    /**
     * The black-list calls return RxJava observables, so nothing runs until a caller subscribes.
     */
    Observable<UserRelation> getStateBlackList();

    Observable<ModelResponse<BaseModel>> popOutBlackList();

    boolean isBeLaHeied();

    void setBeLaHeied(boolean beLaHeied);

    boolean isHasLaHei();

    int getType();

    void setHasLaHei(boolean hasLaHei);

    int getUserId();

    List<LiveModel> getRecordsData();

    void setUserModel(UserModel userModel);

    boolean isMySelf();

    /**
     * 获取用户关系
     */
    void getUserRelationWithoutCache();

    void clearUserRelationCache();

    boolean isBeFollow();

    void followUser(UserModel model);

    void unfollowUser(UserModel model);

    UserModel getUserModel();

}
