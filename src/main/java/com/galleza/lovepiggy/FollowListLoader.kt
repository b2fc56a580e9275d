/*
 * Fetches a ranked follow-list page and reports success or failure to a single replaceable
 * callback. loadFollowList subscribes to the model call, and both an unsuccessful result and an
 * error go to onFollowListFailed. Nothing is delivered while no callback is set.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity
import com.quavatro.cyvozo.business.user.account.model.UserNotifyModelImpl

class FollowListLoader {
    private var listener: FollowListContract.Callback? = null

    fun getCallback(): FollowListContract.Callback? = listener

    fun setCallback(callback: FollowListContract.Callback) {
        listener = callback
    }

    fun loadFollowList(startRank: Int, endRank: Int, reqType: Int) {
        UserNotifyModelImpl.getLiveFollowList(startRank, endRank, reqType).subscribe({ result: ApiResult<UserRelationshipEntity> ->
            if (result.success) {
                listener?.onFollowListLoaded(result.getData())
            } else {
                listener?.onFollowListFailed(result.errorMessage)
            }
        }, { throwable: Throwable ->
            listener?.onFollowListFailed(throwable.message ?: throwable.toString())
        })
    }
}
