/*
 * Fetches the users whose recall succeeded and publishes the parsed model, or null, into
 * inviteRecallData. It extends plain ViewModel and does not store the Subscription returned by
 * subscribe, unlike the other recall view models that add theirs to mSubscription.
 */
package com.quavatro.cyvozo.user.recall.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galleza.lovepiggy.HttpRequester
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.RequestSubscriber
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.recall.model.InviteRecallModel

class InviteRecallViewModel : ViewModel() {

    val inviteRecallData: MutableLiveData<InviteRecallModel> = MutableLiveData()

    fun fetchRecallSuccess() {
        val request = HttpRequester.request(FetchRecallSuccessParam(), JsonModelParser(InviteRecallModel::class.java), null, 0.toByte())
        request.subscribe(object : RequestSubscriber() {
            override fun onNext(o: Any?) {
                handleResponse(o as JsonModelParser<InviteRecallModel>?)
            }

            override fun onError(e: Throwable) {
                IKLog.d("NobilityViewModel/getList error ${e.message}")
                // Posting null on failure gives observers a distinct signal, so they must handle a
                // null value.
                inviteRecallData.postValue(null)
            }

            override fun onCompleted() {

            }

            fun handleResponse(data: JsonModelParser<InviteRecallModel>?) {
                // No isSuccess check is made: whatever data the parser holds, possibly null, is
                // posted.
                inviteRecallData.postValue(data?.data)
            }
        })
    }

    @com.galleza.lovepiggy.HttpAnnotations.Path(option = false, url = "App/api/user/recall/fetch_recall_success_users", urlBuilder = InkeURLBuilder::class)
    private class FetchRecallSuccessParam : ParamEntity()
}
