/*
 * Adapts the relation list request for the relationship screen: it switches delivery to the
 * Android main thread and unwraps the ApiResult to its data.
 */
package com.quavatro.cyvozo.business.user.account.model;

import com.galleza.lovepiggy.AndroidSchedulers;
import com.galleza.lovepiggy.UserRelationshipContract;
import rx.Observable;
import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;

public class UserRelationshipModel implements UserRelationshipContract.Model {

    @Override
    public Observable<UserRelationshipEntity> reqFirstPage(int next, String type, int start, int count, int uid) {
        return UserNotifyModelImpl.getRelationshipList(next, type, start, count, uid)
                .observeOn(AndroidSchedulers.mainThread())
                .map(box -> box != null && box.isSuccess() && box.getData() != null ? box.getData() : null);
    }

}
