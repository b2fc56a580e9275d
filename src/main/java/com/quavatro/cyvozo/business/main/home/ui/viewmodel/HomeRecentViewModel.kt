/*
 * Loads home content and publishes its past_view list through recentLiveModelList. getRecentList
 * subscribes to HomeContentNetManager.getHomeContent and keeps the subscription in the base
 * class's mSubscription. Each response is cast and unwrapped in handleResult, while a failure
 * posts null.
 */
package com.quavatro.cyvozo.business.main.home.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galleza.lovepiggy.BaseSubscriber
import com.galleza.lovepiggy.JsonModelResponse
import com.galleza.lovepiggy.ViewModelParams
import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager
import com.quavatro.cyvozo.business.main.home.model.entity.HomeContentResultModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog

class HomeRecentViewModel(params: ViewModelParams) : BaseViewModel(params) {
    val recentLiveModelList = MutableLiveData<List<LiveModel>?>()
    fun getRecentList(refresh:Boolean){
        // Each call adds a new subscription, and earlier ones are not removed from mSubscription
        // here.
        mSubscription.add(
            HomeContentNetManager.getHomeContent().subscribe(object : BaseSubscriber<Any?>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable?) {
                    IKLog.d("home requestPageData error msg=  ${e?.message}")
                    // Null also comes from a successful response with no model or no past_view, so
                    // observers cannot tell failure from an empty result.
                    recentLiveModelList.postValue(null)
                }

                override fun onNext(t: Any?) {
                    // onNext expects the parsed past_view response; any other value throws
                    // ClassCastException here.
                    handleResult(t as JsonModelResponse<HomeContentResultModel>)
                }

               fun handleResult(response: JsonModelResponse<HomeContentResultModel>){
                   val result = response.getModel()
                   // postValue can be called from a background thread, so results may arrive off
                   // the main thread.
                   recentLiveModelList.postValue(result?.past_view)
                }
            })
        )
    }

}
