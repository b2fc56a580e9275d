/*
 * Backs a points and lucky-point exchange screen by sending HTTP requests through ApiRequestSender
 * and publishing the results as LiveData. Each public method builds a ParamEntity subclass whose
 * UrlPath annotation supplies the endpoint path and URL builder, attaches an anonymous
 * ApiResponseListener, and subscribes with subscribeAndIgnore. loadResources and loadLuckyPoint
 * fill exchangeResources and luckyPoint. exchangeScore and exchangeLuckyPoint set loading to true
 * before sending and back to false on both success and failure. Every failure only shows a toast
 * with the server message.
 */
package com.quavatro.cyvozo.business.user.account.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galleza.lovepiggy.RequestUrlBuilder
import com.galleza.lovepiggy.BaseApiResponse
import com.galleza.lovepiggy.JsonModelResponse
import com.galleza.lovepiggy.ApplicationContextHolder
import com.galleza.lovepiggy.MainThreadToast
import com.galleza.lovepiggy.ApiResponseListener
import com.galleza.lovepiggy.ApiRequestSender
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.user.entity.ExchangeResourceModel
import com.quavatro.cyvozo.business.user.entity.GetExchangeResourceResultModel
import com.quavatro.cyvozo.business.user.entity.LuckExchangeResultModel
import com.quavatro.cyvozo.business.user.entity.MyLuckyPointModel
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

class MineExchangeViewModel : ViewModel() {
    /**
     * Holds the data field of the resources reply, and becomes null when the reply has no model.
     */
    val exchangeResources = MutableLiveData<ExchangeResourceModel>()
    /**
     * True only while exchangeScore or exchangeLuckyPoint awaits a reply; the two load methods
     * never touch it.
     */
    val loading = MutableLiveData<Boolean>()
    /**
     * Written by loadLuckyPoint and by a successful exchangeLuckyPoint, so observers see the new
     * balance after an exchange without a reload.
     */
    val luckyPoint = MutableLiveData<MyLuckyPointModel>()

    fun loadResources() {
        val reqListener: ApiResponseListener<BaseApiResponse> = object : ApiResponseListener<BaseApiResponse> {
            override fun onSuccess(entityParser: BaseApiResponse?) {
                // The cast depends on the parser passed to ApiRequestSender.get below being a
                // JsonModelResponse of GetExchangeResourceResultModel.
                handleResources(entityParser as JsonModelResponse<GetExchangeResourceResultModel>)
            }

            private fun handleResources(entityParser: JsonModelResponse<GetExchangeResourceResultModel>) {
                // LiveData.setValue throws off the main thread, so this listener has to be invoked
                // on it.
                exchangeResources.value = entityParser.getModel()?.data
            }

            override fun onFail(e: Int, msg: String?) {
                MainThreadToast.showText(msg)
            }

        }
        val param = GetExchangeResoucesParam()
        // Sent as GET, like loadLuckyPoint, while both exchange calls use post.
        ApiRequestSender.get(param, JsonModelResponse(GetExchangeResourceResultModel::class.java), reqListener, 0.toByte()).subscribeAndIgnore()
    }

    @RequestUrlBuilder.UrlPath(
        urlKey = "App/api/point/exchange_resources",
        builder = InkeDefaultURLBuilder::class
    )
    /**
     * Declares no fields of its own, so the annotation alone selects the endpoint path and URL
     * builder.
     */
    class GetExchangeResoucesParam : ParamEntity()

    @RequestUrlBuilder.UrlPath(
        urlKey = "App/api/point/point_exchange",
        builder = InkeDefaultURLBuilder::class
    )
    class ExchangeScoreParam : ParamEntity() {
        /**
         * Stays 0 until exchangeScore copies its decorateId argument in before posting.
         */
        var decorate_id = 0
    }
    fun exchangeScore(decorateId: Int) {
        // Raised before the request is sent, so observers see the pending state before any
        // callback; both callback paths below clear it.
        loading.value = true
        val reqListener: ApiResponseListener<BaseApiResponse> = object : ApiResponseListener<BaseApiResponse> {
            override fun onSuccess(entityParser: BaseApiResponse?) {
                handleExchangeResult(entityParser as JsonModelResponse<LuckExchangeResultModel>)
            }

            private fun handleExchangeResult(entityParser: JsonModelResponse<LuckExchangeResultModel>) {
                loading.value = false
                // Shows errorMsg even on success and updates no other LiveData, so the points
                // balance is not refreshed by this call.
                MainThreadToast.showText(entityParser.errorMsg)
            }

            override fun onFail(e: Int, msg: String?) {
                loading.value = false
                MainThreadToast.showText(msg)
            }

        }
        val param = ExchangeScoreParam()
        param.decorate_id = decorateId
        ApiRequestSender.post(param, JsonModelResponse(LuckExchangeResultModel::class.java), reqListener, 0.toByte()).subscribeAndIgnore()
    }

    /**
     * Unlike the other three params, this one sets retry = true.
     */
    @RequestUrlBuilder.UrlPath(
        retry = true,
        urlKey = "App/api/bubble/luck_point",
        builder = InkeDefaultURLBuilder::class
    )
    class GetMyLuckyPointRequestParam : ParamEntity()

    @RequestUrlBuilder.UrlPath(
        urlKey = "App/api/bubble/exchange",
        builder = InkeDefaultURLBuilder::class
    )
    /**
     * Declares no fields, so exchangeLuckyPoint sends no amount or id of its own.
     */
    class ExchangeLuckyPointRequestParam : ParamEntity()

    fun loadLuckyPoint() {
        val reqListener: ApiResponseListener<BaseApiResponse> = object : ApiResponseListener<BaseApiResponse> {
            override fun onSuccess(entityParser: BaseApiResponse?) {
                handleLuckyPoint(entityParser as JsonModelResponse<MyLuckyPointModel>)
            }

            private fun handleLuckyPoint(entityParser: JsonModelResponse<MyLuckyPointModel>) {
                // Stores the whole model rather than its data field, unlike the resources handler.
                luckyPoint.value = entityParser.getModel()
            }

            override fun onFail(e: Int, msg: String?) {
                MainThreadToast.showText(msg)
            }

        }
        val param = GetMyLuckyPointRequestParam()
        ApiRequestSender.get(param, JsonModelResponse(MyLuckyPointModel::class.java), reqListener, 0.toByte()).subscribeAndIgnore()
    }

    fun exchangeLuckyPoint() {
        loading.value = true
        val reqListener: ApiResponseListener<BaseApiResponse> = object : ApiResponseListener<BaseApiResponse> {
            override fun onSuccess(entityParser: BaseApiResponse?) {
                handleExchangeLucky(entityParser as JsonModelResponse<MyLuckyPointModel>)
            }

            private fun handleExchangeLucky(entityParser: JsonModelResponse<MyLuckyPointModel>) {
                loading.value = false
                // Success needs both the notify flag and non-null data. For example, notify true
                // with data null falls to the else branch, which shows errorMsg and keeps the old
                // luckyPoint value.
                if (entityParser.notify && entityParser.getModel()?.data != null) {
                    luckyPoint.value = entityParser.getModel()
                    MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.convert_success))
                } else {
                    MainThreadToast.showText(entityParser.errorMsg)
                }
            }

            override fun onFail(e: Int, msg: String?) {
                loading.value = false
                MainThreadToast.showText(msg)
            }

        }
        val param = ExchangeLuckyPointRequestParam()
        // The reply is parsed as the same MyLuckyPointModel that loadLuckyPoint uses, which lets a
        // success replace luckyPoint directly.
        ApiRequestSender.post(param, JsonModelResponse(MyLuckyPointModel::class.java), reqListener, 0.toByte()).subscribeAndIgnore()
    }
}
