package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager
import com.quavatro.cyvozo.common.plugin.model.FromEntity
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Creates (or reopens) the user's own room on the server and tells the callback, on the main
 * thread: start, finish, then the room or the failure. While one create runs, start() does nothing.
 */
class CreateRoomHelper(private val callback: CreateRoomCallback, private val from: FromEntity) {

    private var subscription: Subscription? = null

    fun start() {
        if (subscription?.isUnsubscribed == false) {
            return
        }
        callback.onCreateStart()
        subscription = LiveNetManager.createLive(null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onResult(it) }, { onError(it) })
    }

    private fun onResult(result: ResultType<LiveModel>?) {
        subscription = null
        callback.onCreateFinish()
        val live = result?.data
        if (result != null && result.isSuccess && live != null) {
            // When the server leaves out the creator, the current user is the creator.
            if (live.creator == null) {
                live.creator = UserManager.getInstance().user
            }
            callback.onRoomCreated(live, from)
        } else {
            callback.onCreateFailed(result?.errorCode ?: -1, result?.errorMsg)
        }
    }

    private fun onError(e: Throwable) {
        subscription = null
        callback.onCreateFinish()
        callback.onCreateFailed(-1, e.message)
    }
}
