/*
 * Wraps the first-pay check endpoint in a singleton object. The private parameter class carries
 * the request path and URL builder through its annotation. checkFirstCharge passes a fresh
 * instance to ApiClient and returns an Observable of the parsed RspResult.
 */
package com.quavatro.cyvozo.business.commercial.firstcharge

import com.galleza.lovepiggy.ApiClient
import com.galleza.lovepiggy.HttpApi
import com.galleza.lovepiggy.RspResult
import rx.Observable
import com.quavatro.cyvozo.business.commercial.pay.model.CheckFistChargeModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

object FirstChargeRepository {

    /**
     * The class has no fields of its own, so the request is described only by this annotation.
     */
    @HttpApi.ApiEndpoint(path = "App/api/user/first_pay/check", builder = InkeURLBuilder::class)
    private class FirstPayParam : ParamEntity()

    // Builds the first-pay check request.
    @JvmStatic
    fun checkFirstCharge(): Observable<RspResult<CheckFistChargeModel>> =
        ApiClient.request(FirstPayParam(),
            RspResult(CheckFistChargeModel::class.java), null, 0)
}
