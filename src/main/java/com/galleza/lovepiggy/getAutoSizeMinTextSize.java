package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;

/**
 * Follow and relation callbacks of the user controller.
 */
public interface getAutoSizeMinTextSize {

    /**
     * Follows the steps of a follow or unfollow request.
     */
    interface GiftWishAddImageViewHolder {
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
    interface GiftWishUploadImageAdapter {
        void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(UserRelationModel relation);

        void INotificationSideChannel(int code, String msg);
    }
}
