/*
 * Loads nobility data over HTTP and hands it to the UI through LiveData fields. It covers the
 * platform's nobility config, the user's nobility info, the price details for one level, buying a
 * level, and the account balance. Each request method builds a parameter object whose annotation
 * gives the endpoint. It subscribes with a RequestSubscriber and adds the subscription to
 * mSubscription. Results are posted from the subscriber callbacks. The three fetches post null on
 * error, so observers must handle a null value. The config is also cached in preferences when it
 * holds entries.
 */
package com.quavatro.cyvozo.user.nobility.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galleza.lovepiggy.BaseApplication
import com.galleza.lovepiggy.CollectionUtils
import com.galleza.lovepiggy.EventAction
import com.galleza.lovepiggy.HttpAnnotation
import com.galleza.lovepiggy.HttpRequester
import com.galleza.lovepiggy.JsonConverter
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.PreferenceStore
import com.galleza.lovepiggy.RequestSubscriber
import com.galleza.lovepiggy.ResultEvent
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.account.BalanceManager
import com.quavatro.cyvozo.user.account.UserAccountResultModel
import com.quavatro.cyvozo.user.nobility.model.NobilityConfigModel
import com.quavatro.cyvozo.user.nobility.model.NobilityPayInfoModel
import com.quavatro.cyvozo.user.nobility.model.UserNobilityInfoModel

class NobilityViewModel(application: BaseApplication) : BaseViewModel(application) {
    /**
     * Holds the last config result, or null when the request failed or returned no data.
     */
    var mPlatformNobilityModel = MutableLiveData<NobilityConfigModel>()
    var mUserNobilityInfoModel = MutableLiveData<UserNobilityInfoModel>()
    var mNobilityPayInfoModel = MutableLiveData<NobilityPayInfoModel>()
    var mNobilityBalanceModel = MutableLiveData<UserAccountResultModel>()
    /**
     * Set to true when a purchase starts. Set back to false when the purchase completes or fails.
     */
    val mLoadingStatus = MutableLiveData<Boolean>()
    /**
     * Holds the server's result code and message from the last purchase response.
     */
    val mNobilityBuyCallBack = MutableLiveData<kotlin.Pair<Int, String>>()

    /**
     * 获取平台的贵族配置数据
     */
    fun getPlatformNobilityData() {
        // Adding the subscription to mSubscription keeps it with this view model's other requests.
        mSubscription.add(
            HttpRequester.request(
                UserVipConfigParam(),
                JsonModelParser(NobilityConfigModel::class.java),
                null,
                0.toByte()
            ).subscribe(object : RequestSubscriber() {
                override fun onNext(t: Any?) {
                    handleResult(t as JsonModelParser<NobilityConfigModel>?)
                }

                override fun onError(e: Throwable) {
                    IKLog.d("NobilityViewModel/getList error ${e.message}")
                    mPlatformNobilityModel.postValue(null)
                }

                private fun handleResult(t: JsonModelParser<NobilityConfigModel>?) {
                    val config = t?.data
                    // Only a non-null config with a non-empty configArray is saved under
                    // VIP_CONFIG_INFO. An empty or missing config leaves any earlier cached copy
                    // in place, but it is still posted to observers.
                    if (config != null && !CollectionUtils.isEmpty(config.configArray)) {
                        PreferenceStore.getInstance()
                            .put("VIP_CONFIG_INFO", JsonConverter().toJson(config))
                        // The put is only written to storage once apply is called.
                        PreferenceStore.getInstance().apply()
                    }
                    mPlatformNobilityModel.postValue(config)
                }

                override fun onCompleted() {
                }
            })
        )
    }

    /**
     * 获取用户的贵族信息
     */
    fun getUserNobilityInfo() {
        mSubscription.add(
            HttpRequester.request(UserVipInfoParam(), JsonModelParser(UserNobilityInfoModel::class.java), null, 0.toByte())
                .subscribe(object : RequestSubscriber() {
                    override fun onNext(t: Any?) {
                        handleResult(t as JsonModelParser<UserNobilityInfoModel>?)
                    }

                    override fun onError(e: Throwable) {
                        mUserNobilityInfoModel.postValue(null)
                    }

                    private fun handleResult(t: JsonModelParser<UserNobilityInfoModel>?) {
                        // A missing parser or missing data posts null, the same value as a failed
                        // request.
                        val config = t?.data
                        mUserNobilityInfoModel.postValue(config)
                    }

                    override fun onCompleted() {
                    }
                })
        )
    }

    /**
     * 获取贵族购买信息
     */
    fun getNobilityBuyInfo(lv: Int) {
        val param = UserVipBuyInfoParam()
        // The level is sent with the request, so the price details returned are for that level.
        param.vip_lv = lv

        mSubscription.add(
            HttpRequester.request(
                param,
                JsonModelParser(NobilityPayInfoModel::class.java),
                null,
                0.toByte()
            ).subscribe(object : RequestSubscriber() {
                override fun onNext(t: Any?) {
                    handleResult(t as JsonModelParser<NobilityPayInfoModel>?)
                }

                override fun onError(e: Throwable) {
                    mNobilityPayInfoModel.postValue(null)
                }

                private fun handleResult(t: JsonModelParser<NobilityPayInfoModel>?) {
                    mNobilityPayInfoModel.postValue(t?.data)
                }

                override fun onCompleted() {
                }
            })
        )
    }

    fun postNobilityBuy(lv: Int, useScore: Int) {
        // This uses setValue rather than postValue, so postNobilityBuy must be called on the main
        // thread. The callbacks below use postValue because they may run on other threads.
        mLoadingStatus.value = true
        val param = UserVipBuyParam()
        param.vip_lv = lv
        param.use_score = useScore
        mSubscription.add(
            HttpRequester.postRequest(
                param,
                JsonModelParser(BaseModel::class.java),
                null,
                0.toByte()
            ).subscribe(object : RequestSubscriber() {
                override fun onNext(t: Any?) {
                    handleResult(t as JsonModelParser<BaseModel>?)
                }

                override fun onCompleted() {
                    mLoadingStatus.postValue(false)
                }

                // An error only clears the loading flag. Nothing is posted to
                // mNobilityBuyCallBack, so observers get no result for a failed purchase.
                override fun onError(e: Throwable) {
                    mLoadingStatus.postValue(false)
                }

                private fun handleResult(t: JsonModelParser<BaseModel>?) {
                    // A null response posts nothing, although onCompleted still clears the loading
                    // flag.
                    t ?: return
                    mNobilityBuyCallBack.postValue(kotlin.Pair(t.resultCode, t.resultMessage))
                }
            })
        )
    }

    /**
     * Each call adds another subscription to the balance stream, so calling it twice posts each
     * balance event twice. Events without success are dropped and leave the last balance in place.
     */
    fun getUserNobilityBalance() {
        mSubscription.add(
            BalanceManager.getInstance().observe().subscribeAction(object : EventAction() {
                override fun call(t: Any?) {
                    onResult(t as ResultEvent<UserAccountResultModel>)
                }

                private fun onResult(event: ResultEvent<UserAccountResultModel>) {
                    if (event.success) {
                        mNobilityBalanceModel.postValue(event.data)
                    }
                }
            })
        )
    }

    /**
     * The annotation gives the endpoint path and URL builder for this parameter class, and marks
     * it as a GET request.
     */
    @HttpAnnotation.Api(
        path = "App/api/user/vip/config",
        builder = InkeURLBuilder::class,
        isPost = false
    )
    class UserVipConfigParam : ParamEntity()

    @HttpAnnotation.Api(
        path = "App/api/user/vip/info",
        builder = InkeURLBuilder::class,
        isPost = false
    )
    class UserVipInfoParam : ParamEntity()

    @HttpAnnotation.Api(
        path = "App/api/user/vip/buy_info",
        builder = InkeURLBuilder::class,
        isPost = false
    )
    /**
     * The vip_lv field is the nobility level whose purchase details are requested.
     */
    class UserVipBuyInfoParam : ParamEntity() {
        var vip_lv: Int = 0
    }

    @HttpAnnotation.Api(
        path = "App/api/user/vip/buy",
        builder = InkeURLBuilder::class,
        isPost = false
    )
    class UserVipBuyParam : ParamEntity() {
        var vip_lv: Int = 0
        /**
         * Copied from the useScore argument of postNobilityBuy and sent together with the level.
         */
        var use_score: Int = 0
    }
}
