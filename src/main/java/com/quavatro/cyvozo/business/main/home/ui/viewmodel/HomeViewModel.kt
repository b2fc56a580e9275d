/*
 * Requests one recommended partner and publishes the result and a loading flag through LiveData.
 * getMatchPartnerModel cancels any request still running, sets loading to true, sends
 * GetMatchPartnerParam(50), and keeps the model only if the parser's notify flag is set. onNext
 * posts that model, possibly null, and onCleared cancels whatever request remains.
 */
package com.quavatro.cyvozo.business.main.home.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galleza.lovepiggy.BaseSubscriber
import com.galleza.lovepiggy.HttpAnnotations
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.MapFunction
import com.galleza.lovepiggy.RequestHelper
import rx.Subscription as SubscriptionHandle
import com.galleza.lovepiggy.ViewModelParams
import com.quavatro.cyvozo.business.main.home.model.MatchPartnerModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

class HomeViewModel(params: ViewModelParams) : BaseViewModel(params) {

    var mMatchPartnerModel = MutableLiveData<MatchPartnerModel?>()
    var mMatchPartnerLoading = MutableLiveData<Boolean>()
    /**
     * Holds only the latest request, so a new call or onCleared can cancel it.
     */
    var mAutoSubscription : SubscriptionHandle? = null

    fun getMatchPartnerModel(){
        // Cancelling first means only the newest request can post a model or clear the loading
        // flag.
        releaseAutoSubscription()
        mMatchPartnerLoading.postValue(true)
        mAutoSubscription = RequestHelper.get(GetMatchPartnerParam(50), JsonModelParser(
            MatchPartnerModel::class.java), null, 0
        ).map<Any?>(object :MapFunction{
            override fun call(any: Any?): Any? {
                val o = any as JsonModelParser<MatchPartnerModel>
                // Loading is set false here when a response reaches the map step, and in onError
                // when the request fails.
                mMatchPartnerLoading.postValue(false)
                // When notify is false, null goes downstream, so onNext posts null and clears any
                // earlier model.
                return if(o!=null && o.notify){
                    o.getModel()
                }else null
            }
        }).subscribe(object :BaseSubscriber<Any?>(){
            override fun onCompleted() {
            }
            override fun onError(e: Throwable) {
                // No model is posted here, so mMatchPartnerModel keeps its last value.
                mMatchPartnerLoading.postValue(false)
                IKLog.d("MatchPartner" ,"请求失败")
            }
            override fun onNext(value: Any?) {
                handleMatchPartner(value) ////执行成功
            }
            fun handleMatchPartner(model: Any?) {
                IKLog.d("MatchPartner" ,"请求成功")
                // The cast keeps nulls, so observers must accept a null partner.
                mMatchPartnerModel.postValue(model as MatchPartnerModel?)
            }
        })
    }

    /**
     * Setting the field to null after unsubscribing makes repeated calls do nothing.
     */
    private fun releaseAutoSubscription() {
        mAutoSubscription?.unsubscribe()
        mAutoSubscription = null
    }

    override fun onCleared() {
        super.onCleared()
        releaseAutoSubscription()
    }

    /**
     * The annotation supplies the URL builder and request path; count is the only field this class
     * declares.
     */
    @HttpAnnotations.Request(builder = InkeURLBuilder::class, path = "App/api/homepage/get_recommend_partner")
    class GetMatchPartnerParam(count:Int) : ParamEntity() {
        var count:Int = 0
        init {
            // Copies the constructor argument into the mutable field, which otherwise starts at 0.
            this.count = count
        }
    }
}
