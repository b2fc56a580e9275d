package com.galleza.lovepiggy

import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.main.model.IsNickOccupyModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Whether the user's nick is also used by someone else; answered on the main thread.
 */
object NickRepository {

    @JvmStatic
    fun checkNickOccupy(): Observable<ApiDataResult<IsNickOccupyModel>> =
        ServiceCreator.instance.create(HomeApiService::class.java)
            .checkNickConflict()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
