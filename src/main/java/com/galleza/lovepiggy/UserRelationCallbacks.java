/*
 * Groups two listeners: one receives a UserRelationModel or an error status and description, the
 * other a follow check's start, result and failure.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;

public interface UserRelationCallbacks {

    interface RelationListener {
        void onRelation(UserRelationModel model);
        void onError(int status, String desc);
    }

    interface FollowStatusListener {
        void onStart();
        void onFollowStatus(boolean isFollowed);
        void onFail();

    }
}
