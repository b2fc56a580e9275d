/*
 * Declares a callback that delivers either a text message or a user relationship entity.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;

public interface RelationshipContract {
    public interface Callback {
        void onMessage(String message);

        void onRelationship(UserRelationshipEntity userRelationshipEntity);
    }
}
