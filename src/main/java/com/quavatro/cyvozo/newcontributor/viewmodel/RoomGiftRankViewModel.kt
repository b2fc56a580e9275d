/*
 * Loads one page of a live room's gift contribution ranking and publishes it through LiveData.
 * getContributorList fills a ContributionParam, whose annotation ties it to the rank_list
 * endpoint, then posts it. The callback writes the parsed model into mGiftContributorListModel, or
 * null on failure. isLoadMore is set before each request so observers can tell a first page from a
 * later one.
 */
package com.quavatro.cyvozo.newcontributor.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galleza.lovepiggy.ApiConfig
import com.galleza.lovepiggy.HttpRequester
import com.galleza.lovepiggy.ViewController
import com.galleza.lovepiggy.ResponseCallback
import com.galleza.lovepiggy.ResponseParser
import com.galleza.lovepiggy.ToastHelper
import com.galleza.lovepiggy.UserManager
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorListModel

class RoomGiftRankViewModel(application: ViewController) : BaseViewModel(application) {

    /**
     * Holds the latest page; null means the request failed or the response had no body.
     */
    val mGiftContributorListModel = MutableLiveData<GiftContributorListModel>()
    /**
     * True when the last request asked for a page after the first: start 100 gives true, start 0
     * gives false.
     */
    var isLoadMore: Boolean = false
    /**
     * Page size sent as count on every request.
     */
    private val PAGE_COUNT = 100

    fun getContributorList(liveId: String, liveCreatorId: Int, start: Int, type: String) {
        // Without a logged-in user no request is made and the LiveData keeps its previous value.
        if (!UserManager.getInstance().isLogin) {
            IKLog.d("getContributorList 未登录!")
            return
        }
        // A zero creator id or an empty live id is only logged; the request still goes out with
        // those values.
        if (liveCreatorId == 0
            || liveId.isEmpty()
        ) {
            IKLog.d("RoomGiftRankViewModel.getContributorList", "liveId: $liveId, liveCreatorId: $liveCreatorId")
        }
        isLoadMore = if (start == 0) false else true
        val param = ContributionParam()
        param.liveid = liveId
        param.liver_uid = liveCreatorId
        param.start = start
        param.count = PAGE_COUNT
        param.uid = UserManager.getInstance().uid
        param.type = type

        // The pending request is tracked in mSubscription together with the view model's other
        // requests.
        mSubscription.add(HttpRequester.post(param, ResponseParser(GiftContributorListModel::class.java), object : ResponseCallback<ResponseParser<GiftContributorListModel?>> {
            override fun onSuccess(bar: ResponseParser<GiftContributorListModel?>?) {
                handleResult(bar)
            }

            fun handleResult(marks: ResponseParser<GiftContributorListModel?>?) {
                mGiftContributorListModel.value = marks?.data
            }

            // Posting null lets observers react to the failure, in addition to the toast with the
            // server message.
            override fun onFail(i: Int, s: String?) {
                mGiftContributorListModel.value = null
                ToastHelper.show(s)
            }


        }, 0.toByte())
                .execute())
    }

    @ApiConfig.ApiEndpoint(path = "App/api/room/rank_list", needLogin = true, urlBuilder = InkeDefaultURLBuilder::class)
    private class ContributionParam : ParamEntity() {
        /**
         * Both lateinit fields are assigned in getContributorList before the request is posted.
         */
        lateinit var liveid: String
        var liver_uid: Int = 0
        var uid: Int = 0
        var count: Int = 0
        var start: Int = 0
        lateinit var type: String
    }

}
