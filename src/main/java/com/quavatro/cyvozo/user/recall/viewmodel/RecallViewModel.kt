/*
 * Fetches the recall rule text and posts it to mRecallRuleModel as a plain String. The request's
 * subscription is added to mSubscription, and only a successful reply with a non-empty rule causes
 * a post.
 */
package com.quavatro.cyvozo.user.recall.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.galleza.lovepiggy.BaseApplication
import com.galleza.lovepiggy.HttpRequester
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.RequestSubscriber
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.recall.model.RecallRuleModel

class RecallViewModel(application: BaseApplication) : BaseViewModel(application) {

    val mRecallRuleModel = MutableLiveData<String>()

    fun getRecallRule() {
        val request = HttpRequester.request(RecallRuleParam(), JsonModelParser(RecallRuleModel::class.java), null, 0.toByte())
        mSubscription.add(request.subscribe(object : RequestSubscriber() {
            // Failures are ignored without logging, so the observer keeps whatever rule it had.
            override fun onError(e: Throwable?) {
            }

            override fun onNext(o: Any?) {
                handleResponse(o as JsonModelParser<RecallRuleModel>?)
            }

            fun handleResponse(o: JsonModelParser<RecallRuleModel>?) {
                if (o != null && o.isSuccess) {
                    // A null or empty rule is never posted, so observers never receive an empty
                    // string from this call.
                    if (!TextUtils.isEmpty(o.data?.rule)) {
                        mRecallRuleModel.postValue(o.data?.rule)
                    }
                }
            }

            override fun onCompleted() {

            }
        }))

    }

    @com.galleza.lovepiggy.HttpAnnotations.Path(option = false, url = "App/api/user/recall/get_rule", urlBuilder = InkeURLBuilder::class)
    private class RecallRuleParam : ParamEntity()
}
