/*
 * Loads pages of recommended personal rooms. getList either resets the page to 0 or moves it one
 * page forward, and then requests 30 items for that page. The parsed InteractionListModel is
 * posted to mInteractionListModel, and null is posted when the request fails.
 */
package com.quavatro.cyvozo.business.cp.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galleza.lovepiggy.ApiEndpoint
import com.galleza.lovepiggy.Subscriber
import com.galleza.lovepiggy.HttpManager
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.ViewModelHost
import com.quavatro.cyvozo.business.main.home.model.entity.InteractionListModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

class HomeInteractionListViewModel(host: ViewModelHost) : BaseViewModel(host) {
    /**
     * This is the zero-based page index of the last request, and getList changes it before each
     * call.
     */
    var page: Int = 0
    /**
     * Observers can receive null, both after a network error and when the reply has no data.
     */
    val mInteractionListModel = MutableLiveData<InteractionListModel>()

    fun getList(loadMore: Boolean) {

        // For example, with page at 2 a load-more asks for page 3 and a refresh asks for page 0. A
        // failed request does not roll the index back.
        page = if (loadMore) page + 1 else 0

        HttpManager.get(RecommendPersonalRoomParam(page, 30), JsonModelParser(InteractionListModel::class.java), null, 0.toByte())
                .subscribe(object : Subscriber<Any?>() {
                    override fun onNext(any: Any?) {
                        handleResult(any as JsonModelParser<InteractionListModel>?)
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        IKLog.d("HomeCpRoomListViewModel/getList error ${e.message}")
                        mInteractionListModel.postValue(null)
                    }

                    fun handleResult(o: JsonModelParser<InteractionListModel>?) {
                        mInteractionListModel.postValue(o?.data)
                        // The server message is shown as a toast after every parsed reply,
                        // including successful ones.
                        showToast(o?.message)
                    }
                })
    }

    /**
     *  获取推荐的个人房间
     */
    @ApiEndpoint(encrypt = false, builder = InkeURLBuilder::class,
            path = "App/api/homepage/get_recommend_personal_room")
    /**
     * Carries the page index and the number of items per page to the recommend-personal-room path,
     * unencrypted, with its URL built by InkeURLBuilder.
     */
    private class RecommendPersonalRoomParam(var page: Int, var count: Int) : ParamEntity()

}
