package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Tells the server what the user did with the recommend-room pop; answered on the main thread.
 */
object RecommendRoomRequests {

    fun postAction(actionType: Int): Observable<ApiBaseResult> =
        ServiceCreator.instance.create(MainPopApiService::class.java)
            .postRecommendRoomAction(actionType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
