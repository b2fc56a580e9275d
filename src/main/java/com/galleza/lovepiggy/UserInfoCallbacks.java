package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;

/**
 * The user controller's callbacks ({@link getAutoSizeMinTextSize}) under the names the user card
 * uses.
 */
public interface UserInfoCallbacks {

    /** Steps of a follow or unfollow request. */
    interface FollowListener extends getAutoSizeMinTextSize.GiftWishAddImageViewHolder {
    }

    /** The relation to a user, or the failure. */
    interface RelationListener extends getAutoSizeMinTextSize.GiftWishUploadImageAdapter {

        void onRelation(UserRelationModel relation);

        void onError(int code, String msg);

        @Override
        default void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(UserRelationModel relation) {
            onRelation(relation);
        }

        @Override
        default void INotificationSideChannel(int code, String msg) {
            onError(code, msg);
        }
    }
}
