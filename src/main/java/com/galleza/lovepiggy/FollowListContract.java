package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;

/**
 * The page that shows the strip of followed users (the chat list's head) as FollowListLoader
 * feeds it.
 */
public interface FollowListContract {

    interface Callback {
        void onFollowListLoaded(UserRelationshipEntity data);

        /** A failed load leaves the strip as it was unless the page says otherwise. */
        default void onFollowListFailed(String message) {
        }
    }
}
