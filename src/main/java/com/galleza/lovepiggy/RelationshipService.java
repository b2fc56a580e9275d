/*
 * Groups three contracts for relationship lists: page success and failure reports, add and set
 * notifications for one UserRelationshipEntity, and a first-page request that returns a
 * PageResult.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;

public interface RelationshipService {

    interface PageListener {

        void onSuccess(int type, String name, int loginId, int pageSize, int pageCount);

        void onFailure(int type, String page, int loginId, int pageSize, int pageCount);
    }

    interface RelationshipListener {

        void onAdd(UserRelationshipEntity entity);

        void setData(UserRelationshipEntity entity);
    }

    interface FirstPageRequest {

        PageResult<UserRelationshipEntity> reqFirstPage(int type, String deviceId, int isCache, int lc, int strong);
    }
}
