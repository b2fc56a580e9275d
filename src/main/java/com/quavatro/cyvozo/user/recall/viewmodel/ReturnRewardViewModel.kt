/*
 * Fetches the return reward information and posts the parsed ReturnRewardListModel to
 * mReturnRewardListModel. The subscription is added to mSubscription from BaseViewModel so it is
 * held with the others. A failed or unsuccessful reply is logged through IKLog and
 * ResponseErrorHandler, and the LiveData keeps its earlier value.
 */
package com.quavatro.cyvozo.user.recall.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galleza.lovepiggy.BaseApplication
import com.galleza.lovepiggy.HttpRequester
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.RequestSubscriber
import com.galleza.lovepiggy.ResponseErrorHandler
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.recall.model.ReturnRewardListModel

class ReturnRewardViewModel(application: BaseApplication) : BaseViewModel(application) {

    val mReturnRewardListModel = MutableLiveData<ReturnRewardListModel>()

    fun getReturnReward() {
        // The request carries no parameters besides the endpoint chosen by ReturnRewardParam's
        // annotation.
        val request = HttpRequester.request(ReturnRewardParam(), JsonModelParser(ReturnRewardListModel::class.java), null, 0.toByte())
        mSubscription.add(request.subscribe(object : RequestSubscriber() {
            override fun onError(e: Throwable?) {
                IKLog.d("return reward list", e.toString())
            }


            override fun onNext(o: Any?) {
                handleResponse(o as JsonModelParser<ReturnRewardListModel>?)
            }

            fun handleResponse(o: JsonModelParser<ReturnRewardListModel>?) {
                // A null item or a reply with isSuccess false falls to the else branch, which logs
                // the error code and message.
                if (o != null && o.isSuccess) {
                    mReturnRewardListModel.postValue(o.data)
                } else {
                    ResponseErrorHandler.logResponse(o?.errorMessage)
                    IKLog.d("return reward list", o?.errorCode, o?.errorMessage)
                }
            }

            override fun onCompleted() {

            }
        }))
    }


    @com.galleza.lovepiggy.HttpAnnotations.Path(option = false, url = "App/api/user/recall/fetch_return_reward_info", urlBuilder = InkeURLBuilder::class)
    private class ReturnRewardParam : ParamEntity()
}
