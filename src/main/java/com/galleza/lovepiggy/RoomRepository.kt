package com.galleza.lovepiggy

import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.main.model.RecommendRoomModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The room the recommend pop offers, given how often the user closed it; answered on the main thread.
 */
object RoomRepository {

    fun fetchRecommend(closeCount: Int): Observable<ApiDataResult<RecommendRoomModel>> =
        ServiceCreator.instance.create(MainPopApiService::class.java)
            .getRecommendRoom(closeCount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
