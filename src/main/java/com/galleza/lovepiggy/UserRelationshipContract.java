package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;

import rx.Observable;

/**
 * The relationship list (friends, followings or fans of a user): the list page, its presenter and
 * the model that loads a page.
 */
public interface UserRelationshipContract {

    interface View {
        /** A first page; null when it could not be loaded. */
        void setData(UserRelationshipEntity entity);

        /** A further page, appended below the rows already shown. */
        void addData(UserRelationshipEntity entity);
    }

    interface Presenter {
        void reqFirstPage(int next, String type, int start, int count, int uid);

        void reqMorePage(int next, String type, int start, int count, int uid);
    }

    interface Model {
        /**
         * One page of uid's relations of the given type ("friend_type", "follow_type" or
         * "fans_type"), from start, count entries; null when the request failed.
         */
        Observable<UserRelationshipEntity> reqFirstPage(int next, String type, int start, int count, int uid);
    }
}
