/*
 * Reads and writes two per-user switches over HTTP and exposes their on/off state as LiveData. The
 * fetch methods map a switch value of 1 to true and anything else, or a missing result, to false.
 * The set methods only send the new value and toast the server's error_msg, leaving the LiveData
 * untouched, so callers re-fetch to refresh it. Every request's subscription goes into
 * retryHelper, which onCleared unsubscribes.
 */
package com.quavatro.cyvozo.business.user.account.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.RetryHelper
import com.galleza.lovepiggy.RequestConfig
import com.galleza.lovepiggy.DefaultSubscriber
import com.galleza.lovepiggy.ToastUtils
import com.galleza.lovepiggy.HttpWorker
import com.quavatro.cyvozo.business.user.account.model.CompanySwitchModel
import com.quavatro.cyvozo.business.user.account.model.RankHideSwitchModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

/**
 * 用户相关开关项
 *
 * 包含：
 * 1.榜单隐身开关（hidden）
 * 2.company 开关（pattern_gift）
 */
class UserSwitchViewModel : ViewModel() {
    /**
     * Collects the subscription of every request started here so onCleared can release them
     * together.
     */
    private var retryHelper = RetryHelper()
    /**
     * Posted only by fetchRankHide, true when the server reports the hidden switch as 1.
     */
    val rankHide = MutableLiveData<Boolean>()
    val companySwitch = MutableLiveData<Boolean>()

    /**
     * Sends isRankInvisible unchecked as the value of the "hidden" option, as a GET.
     */
    fun setRankHide(isRankInvisible: Int) {
        val param = SetRankHideSwitchParam("hidden", isRankInvisible)
        val req = HttpWorker.get(param, JsonModelParser(BaseModel::class.java), null, 0.toByte())
        retryHelper.add(req.subscribe(object : DefaultSubscriber<JsonModelParser<BaseModel>>() {
            override fun onCompleted() {

            }

            override fun onError(t: Throwable) {
                ToastUtils.showToast("操作失败")
            }

            override fun onNext(res: JsonModelParser<BaseModel>?) {
                showError(res)
            }

            private fun showError(res: JsonModelParser<BaseModel>?) {
                // Toasts whatever error_msg the parsed response carries, or null when there is no
                // parser or result model.
                ToastUtils.showToast(res?.resultModel()?.takeIf { res != null }?.error_msg)
            }
        }))
    }

    fun fetchRankHide() {
        val param = GetRankHideSwitchParam()
        val req = HttpWorker.get(param, JsonModelParser(RankHideSwitchModel::class.java), null, 0.toByte())
        retryHelper.add(req.subscribe(object : DefaultSubscriber<JsonModelParser<RankHideSwitchModel>>() {
            override fun onCompleted() {

            }

            override fun onError(t: Throwable) {
                ToastUtils.showToast("操作失败")
                // A failed fetch is shown as not hidden, so observers still get a value.
                rankHide.postValue(false)
            }

            override fun onNext(res: JsonModelParser<RankHideSwitchModel>?) {
                handleRankHide(res)
            }

            private fun handleRankHide(res: JsonModelParser<RankHideSwitchModel>?) {
                // Example: getSwitchValue("hidden") returning 1 posts true, while 0, 2 or a null
                // parser or model all reach the elvis and post false.
                val show = res?.run { res.resultModel()?.run { this.getSwitchValue("hidden") == 1 } }
                        ?: false
                rankHide.postValue(show)
            }
        }))
    }

    fun setCompanySwitch(patternGift: Int) {
        val param = SetCompanySwitchParam(patternGift)
        // Unlike the other three requests, this one is sent as a POST.
        val req = HttpWorker.post(param, JsonModelParser(BaseModel::class.java), null, 0.toByte())
        retryHelper.add(req.subscribe(object : DefaultSubscriber<JsonModelParser<BaseModel>>() {
            override fun onCompleted() {

            }

            override fun onError(t: Throwable) {
                ToastUtils.showToast("操作失败")
            }

            override fun onNext(res: JsonModelParser<BaseModel>?) {
                showError(res)
            }

            private fun showError(res: JsonModelParser<BaseModel>?) {
                ToastUtils.showToast(res?.resultModel()?.takeIf { res != null }?.error_msg)
            }
        }))
    }

    fun fetchCompanySwitch() {
        val param = GetCompanySwitchParam()
        val req = HttpWorker.get(param, JsonModelParser(CompanySwitchModel::class.java), null, 0.toByte())
        retryHelper.add(req.subscribe(object : DefaultSubscriber<JsonModelParser<CompanySwitchModel>>() {
            override fun onCompleted() {

            }

            // Unlike fetchRankHide, a failure here posts nothing, so companySwitch keeps its
            // previous value, or none if it was never set.
            override fun onError(t: Throwable) {
                ToastUtils.showToast("操作失败")
            }

            override fun onNext(res: JsonModelParser<CompanySwitchModel>?) {
                handleCompanySwitch(res)
            }

            private fun handleCompanySwitch(res: JsonModelParser<CompanySwitchModel>?) {
                // Example: patternGift 1 posts true, and any other value or a null parser or model
                // posts false.
                val show = res?.run { res.resultModel()?.run { this.patternGift == 1 } }
                        ?: false
                companySwitch.postValue(show)
            }
        }))
    }

    public override fun onCleared() {
        super.onCleared()
        retryHelper.unsubscribe()
    }

    /**
     * The four parameter classes differ in path, each relative rather than a full URL and resolved
     * through the named URL builder.
     */
    @RequestConfig.Path(
            isFullPath = false,
            path = "App/api/user/vip/set_setup",
            urlBuilder = InkeURLBuilder::class
    )
    private class SetRankHideSwitchParam(var opt: String, var value: Int) : ParamEntity()

    @RequestConfig.Path(
            isFullPath = false,
            path = "App/api/user/vip/get_setup",
            urlBuilder = InkeURLBuilder::class
    )
    private class GetRankHideSwitchParam : ParamEntity()

    @RequestConfig.Path(
            isFullPath = false,
            path = "App/api/pattern/set_setup",
            urlBuilder = InkeURLBuilder::class
    )
    private class SetCompanySwitchParam(var pattern_gift: Int) : ParamEntity()

    @RequestConfig.Path(
            isFullPath = false,
            path = "App/api/pattern/get_setup",
            urlBuilder = InkeURLBuilder::class
    )
    private class GetCompanySwitchParam : ParamEntity()
    companion object {
    }

}
