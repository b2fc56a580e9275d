/*
 * Loads the first-charge reward list and rule text for observers through two LiveData fields.
 * fetchFirstCharge and fetchRule each send an annotated parameter object to ApiClient, parse the
 * body with JsonModelParser and post either the model or null. Every subscription either method
 * starts, and the empty one from cancelRequests, is added to one RetryHelper, which onCleared
 * clears.
 */
package com.quavatro.cyvozo.business.commercial.firstcharge.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galleza.lovepiggy.Action
import com.galleza.lovepiggy.ApiClient
import com.galleza.lovepiggy.HttpApi
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.ObservableFactory
import com.galleza.lovepiggy.RetryHelper
import com.galleza.lovepiggy.Subscriber
import com.quavatro.cyvozo.business.commercial.firstcharge.model.FirstChargeRuleModel
import com.quavatro.cyvozo.business.commercial.firstcharge.model.UserFirstChargeModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

class FirstChargeViewModel : ViewModel() {

    private val retryHelper = RetryHelper()
    val userFirstCharge = MutableLiveData<UserFirstChargeModel>()
    val rule = MutableLiveData<String>()

    @HttpApi.ApiEndpoint(path = "App/api/user/first_pay/reward", builder = InkeURLBuilder::class)
    private class FirstChargeRewardParam : ParamEntity() {}

    @HttpApi.ApiEndpoint(path = "App/api/user/first_pay/rule", builder = InkeURLBuilder::class)
    private class FirstChargeRuleParam : ParamEntity() {}

    /**
     * postValue allows posting from a background thread, but several quick posts may reach
     * observers only as the latest value.
     */
    fun fetchFirstCharge() {
        retryHelper.add(ApiClient.request(FirstChargeRewardParam(),
                JsonModelParser(UserFirstChargeModel::class.java), null, 0)
                .subscribe(object : Subscriber<JsonModelParser<UserFirstChargeModel>>() {
                    // A failed request posts null, the same value as an unsuccessful response, so
                    // observers cannot tell the two cases apart.
                    override fun onError(e: Throwable) {
                        userFirstCharge.postValue(null)
                    }

                    override fun onNext(t: JsonModelParser<UserFirstChargeModel>?) {
                        if (t != null && t.isSuccess) {
                            userFirstCharge.postValue(t.model)
                        } else {
                            userFirstCharge.postValue(null)
                        }
                    }

                    override fun onCompleted() {

                    }
                }))
    }

    fun fetchRule() {
        retryHelper.add(ApiClient.request(FirstChargeRuleParam(),
                JsonModelParser(FirstChargeRuleModel::class.java), null, 0)
                .subscribe(object : Action<JsonModelParser<FirstChargeRuleModel>> {
                    // A null or unsuccessful result posts null; a successful one posts
                    // model?.rule, which is also null when the model is null.
                    override fun call(t: JsonModelParser<FirstChargeRuleModel>?) {
                        if (t != null && t.isSuccess) {
                            rule.postValue(t.model?.rule)
                        } else {
                            rule.postValue(null)
                        }
                    }
                }))
    }

    // The subscription is kept so that it is cleared together with the view model.
    fun cancelRequests() {
        // Subscriptions added earlier stay in the helper until onCleared calls clear.
        retryHelper.add(ObservableFactory.empty())
    }

    /**
     * super.onCleared runs first, then the helper is cleared; both LiveData fields keep their last
     * posted values.
     */
    public override fun onCleared() {
        super.onCleared()
        retryHelper.clear()
    }
}
