/*
 * Loads the recall reward list and claims a single reward, publishing results through two LiveData
 * fields. getRecallReward posts the parsed RecallRewardListModel on success; obtainReward sends a
 * POST with the reward's id and, on success, marks that reward as under review and posts the
 * claimed amount. Both subscriptions go into mSubscription, and failures are only logged, leaving
 * both LiveData values unchanged.
 */
package com.quavatro.cyvozo.user.recall.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galleza.lovepiggy.BaseApplication
import com.galleza.lovepiggy.HttpRequester
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.RequestSubscriber
import com.galleza.lovepiggy.ResponseErrorHandler
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.recall.model.RecallRewardListModel
import com.quavatro.cyvozo.user.recall.model.RecallRewardStatus
import com.quavatro.cyvozo.user.recall.model.RecallRewardsInfo

class RecallRewardViewModel(application: BaseApplication) : BaseViewModel(application) {

    val mRecallRewardListModel = MutableLiveData<RecallRewardListModel>()
    /**
     * Receives the amount passed to obtainReward, and only after the server reports success.
     */
    val mObtainReward = MutableLiveData<Int>()

    fun getRecallReward() {
        val request = HttpRequester.request(RecallRewardParam(), JsonModelParser(RecallRewardListModel::class.java), null, 0.toByte())
        mSubscription.add(request.subscribe(object : RequestSubscriber() {
            override fun onError(e: Throwable?) {
                IKLog.d("recall reward list", e.toString())
            }

            override fun onNext(o: Any?) {
                handleResponse(o as JsonModelParser<RecallRewardListModel>?)
            }

            fun handleResponse(o: JsonModelParser<RecallRewardListModel>?) {
                if (o != null && o.isSuccess) {
                    mRecallRewardListModel.postValue(o.data)
                } else {
                    ResponseErrorHandler.logResponse(o?.errorMessage)
                    IKLog.d("recall reward list", o?.errorCode, o?.errorMessage)
                }
            }

            override fun onCompleted() {

            }
        }))
    }

    /**
     * Uses postRequest, unlike the other calls here, and reads only rewardInfo.id for the request;
     * amount is not sent and is echoed back to observers.
     */
    fun obtainReward(rewardInfo: RecallRewardsInfo, amount: Int) {
        val request = HttpRequester.postRequest(ObtainRewardParam(rewardInfo.id), JsonModelParser(BaseModel::class.java), null, 0.toByte())
        mSubscription.add(request.subscribe(object : RequestSubscriber() {
            override fun onError(e: Throwable?) {
                IKLog.d("obtain reward", e.toString())
            }

            override fun onNext(o: Any?) {
                handleResponse(o as JsonModelParser<BaseModel>?)
            }

            override fun onCompleted() {

            }

            fun handleResponse(o: JsonModelParser<BaseModel>?) {
                if (o != null && o.isSuccess) {
                    // Mutates the passed object before posting, so an observer of mObtainReward
                    // already sees the new status. If rewardInfo came from the posted list model,
                    // that list holds the change without a new post.
                    rewardInfo.status = RecallRewardStatus.REVIEW.code
                    mObtainReward.postValue(amount)
                } else {
                    ResponseErrorHandler.logResponse(o?.errorMessage)
                    IKLog.d("obtain reward", o?.errorCode, o?.errorMessage)
                }
            }
        }))
    }

    @com.galleza.lovepiggy.HttpAnnotations.Path(option = false, url = "App/api/user/recall/fetch_recall_reward_info", urlBuilder = InkeURLBuilder::class)
    private class RecallRewardParam : ParamEntity()

    @com.galleza.lovepiggy.HttpAnnotations.Path(option = false, url = "App/api/user/recall/get_recall_reward", urlBuilder = InkeURLBuilder::class)
    private class ObtainRewardParam(rewardId: Int) : ParamEntity() {
        /**
         * Captured once from rewardInfo.id when the param is constructed.
         */
        var reward_id = rewardId
    }
}
