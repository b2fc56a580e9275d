/*
 * Loads the users who can be recalled and the recalls already sent, and sends a recall, each
 * through HttpRequester with a JsonModelParser for the reply. Each call builds a private param
 * object whose Path annotation selects the endpoint, subscribes a RequestSubscriber, and adds the
 * subscription to mSubscription from BaseViewModel. Successful list replies are posted to
 * mRecallUserFetch or mRecallHistoryList, while failures are only logged, so observers see no
 * update on error. The no-argument getRecallUserList reads its cursor from the last posted user
 * page, so paging moves forward only after a successful reply.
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
import com.quavatro.cyvozo.user.recall.model.RecallHistoryListModel
import com.quavatro.cyvozo.user.recall.model.RecallHistoryModel
import com.quavatro.cyvozo.user.recall.model.RecallUserListModel

class FriendRecallViewModel(application: BaseApplication) : BaseViewModel(application) {

    /**
     * Holds the latest page of recallable users; its cursor is what the no-argument
     * getRecallUserList sends next.
     */
    val mRecallUserFetch = MutableLiveData<RecallUserListModel>()
    val mRecallHistoryList = MutableLiveData<List<RecallHistoryModel>>()

    /**
     * Falls back to 0 when no page has arrived yet; e.g. after a page with cursor 20 the next call
     * sends 20. Because postValue updates the value later on the main thread, two quick calls can
     * send the same cursor.
     */
    fun getRecallUserList() {
        getRecallUserList(mRecallUserFetch.value?.cursor ?: 0)
    }

    fun getRecallUserList(cursor: Int) {
        val param = RecallUserListParam()
        param.cursor = cursor
        val request = HttpRequester.request(param, JsonModelParser(RecallUserListModel::class.java), null, 0.toByte())
        mSubscription.add(request.subscribe(object : RequestSubscriber() {
            override fun onError(e: Throwable?) {
                IKLog.d("recall user list", e.toString())
            }

            override fun onNext(o: Any?) {
                // Casts the emitted item back to the parser type passed to request; a null item
                // goes to the else branch and logs null code and message.
                handleResponse(o as JsonModelParser<RecallUserListModel>?)
            }

            fun handleResponse(o: JsonModelParser<RecallUserListModel>?) {
                // Only a non-null, successful reply replaces the page, so the previous page and
                // its cursor stay in place after any failure.
                if (o != null && o.isSuccess) {
                    mRecallUserFetch.postValue(o.data)
                } else {
                    ResponseErrorHandler.logResponse(o?.errorMessage)
                    IKLog.d("recall user list", o?.errorCode, o?.errorMessage)
                }
            }

            override fun onCompleted() {

            }
        }))
    }

    fun getRecallRecordList() {
        val request = HttpRequester.request(RecallUserHistoryListParam(), JsonModelParser(RecallHistoryListModel::class.java), null, 0.toByte())
        mSubscription.add(request.subscribe(object : RequestSubscriber() {
            override fun onError(e: Throwable?) {
                IKLog.d("recall history list", e.toString())
            }

            override fun onNext(o: Any?) {
                handleHistory(o as JsonModelParser<RecallHistoryListModel>?)
            }

            fun handleHistory(o: JsonModelParser<RecallHistoryListModel>?) {
                if (o != null && o.isSuccess) {
                    // Posts only the inner list; if the reply has no data, observers receive null
                    // rather than an empty list.
                    mRecallHistoryList.postValue(o.data?.list)
                } else {
                    ResponseErrorHandler.logResponse(o?.errorMessage)
                    IKLog.d("recall history list", o?.errorCode, o?.errorMessage)
                }
            }

            override fun onCompleted() {

            }
        }))
    }

    fun postRecallFriend(tid: Int) {
        val param = RecallFriendParam()
        param.tid = tid
        val request = HttpRequester.request(param, JsonModelParser(BaseModel::class.java), null, 0.toByte())
        // The response of this request is not handled; errors are only logged
        mSubscription.add(request.subscribe(object : RequestSubscriber() {
            override fun onError(e: Throwable?) {
                IKLog.d("recall friend", e.toString())
            }

            override fun onNext(o: Any?) {

            }

            override fun onCompleted() {

            }
        }))
    }

    /**
     * The url and urlBuilder of this annotation choose the endpoint for requests built from this
     * param.
     */
    @com.galleza.lovepiggy.HttpAnnotations.Path(option = false, url = "App/api/user/recall/fetch_away_users", urlBuilder = InkeURLBuilder::class)
    private class RecallUserListParam : ParamEntity() {
        /**
         * Starts at 0 and is set by getRecallUserList before each request.
         */
        var cursor = 0
    }

    @com.galleza.lovepiggy.HttpAnnotations.Path(option = false, url = "App/api/user/recall/fetch_send_recall_history", urlBuilder = InkeURLBuilder::class)
    private class RecallUserHistoryListParam : ParamEntity() {

    }

    @com.galleza.lovepiggy.HttpAnnotations.Path(option = false, url = "App/api/user/recall/send", urlBuilder = InkeURLBuilder::class)
    private class RecallFriendParam : ParamEntity() {
        var tid = 0
    }
}
