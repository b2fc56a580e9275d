package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;

/**
 * Follow and relation callbacks of the user controller.
 */
public interface UserFollowCallbacks {

    /**
     * Follows the steps of a follow or unfollow request.
     */
    interface FollowStepListener {
        void onStart();

        void onFail();

        /**
         * The relation after the request: true when now following.
         */
        void onFollowStatus(boolean followed);
    }

    /**
     * Receives the relation to a user, or the failure.
     */
    interface RelationResultCallback {
        void onRelationLoaded(UserRelationModel relation);

        void onRelationFailed(int code, String msg);
    }
}
