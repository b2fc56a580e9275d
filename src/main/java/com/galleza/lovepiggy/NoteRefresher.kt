package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel
import rx.Subscription

/**
 * Keeps the running note refresh of the home hot tab and the callback its results go to. pause()
 * ends the running refresh; release() also lets go of the callback.
 */
class NoteRefresher(private var callback: Callback?) {

    interface Callback {
        fun onNext(data: ArrayList<HomeNotesContentModel.HomeNotesItemData?>)

        fun onNewNote(data: HomeNotesContentModel.HomeNotesItemData?)

        fun onError(error: Throwable?)
    }

    private var subscription: Subscription? = null

    fun pause() {
        subscription?.unsubscribe()
        subscription = null
    }

    fun release() {
        pause()
        callback = null
    }
}
