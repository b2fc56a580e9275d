package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;

/**
 * The user controller's callbacks ({@link UserFollowCallbacks}) under the names the user card
 * uses.
 */
public interface UserInfoCallbacks {

    /** Steps of a follow or unfollow request. */
    interface FollowListener extends UserFollowCallbacks.FollowStepListener {
    }

    /** The relation to a user, or the failure. */
    interface RelationListener extends UserFollowCallbacks.RelationResultCallback {

        void onRelation(UserRelationModel relation);

        void onError(int code, String msg);

        @Override
        default void onRelationLoaded(UserRelationModel relation) {
            onRelation(relation);
        }

        @Override
        default void onRelationFailed(int code, String msg) {
            onError(code, msg);
        }
    }
}
