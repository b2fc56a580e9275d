/*
 * Loads pages of room backgrounds for a live room and publishes the outcome through two LiveData
 * fields. requestRoomBackgrounds sends a RoomBgParam request, keeps the subscription in
 * mSubscription, and maps the parsed reply to its GetBgList data. requestStatus carries Loading,
 * Error or Success with the reply's bg list, and isLast carries the reply's last flag.
 */
package com.quavatro.cyvozo.business.audio.background.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galleza.lovepiggy.HttpAnnotations.HttpApi
import com.galleza.lovepiggy.HttpRequester
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.RequestStatus
import com.galleza.lovepiggy.ViewController
import com.quavatro.cyvozo.business.audio.background.model.GetBgList
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import rx.Observer

class BackgroundViewModel(controller: ViewController) : BaseViewModel(controller) {
    /**
     * Set by the first reply; until then, a request with recordId 0 posts Loading first.
     */
    private var hasInit = false
    val requestStatus = MutableLiveData<RequestStatus>()
    val isLast = MutableLiveData<Boolean>()
    fun requestRoomBackgrounds(liveId: String, recordId: Int, count: Int) {
        // Once any reply has arrived, or when recordId is not 0, no Loading is posted.
        if (!hasInit && recordId == 0) {
            requestStatus.postValue(RequestStatus.Loading())
        }
        mSubscription.add(
            HttpRequester.request(
                RoomBgParam(liveId, recordId, count),
                JsonModelParser(GetBgList::class.java),
                null, 0.toByte()
            )
                .map { parser: JsonModelParser<GetBgList>? -> parser?.data }
                .subscribe(object : Observer<GetBgList?> {
                    override fun onCompleted() {
                        //do nothing
                    }

                    override fun onError(e: Throwable?) {
                        IKLog.e("BackgroundViewModel:: " + e?.message)
                        // A null throwable is only logged, so requestStatus keeps its previous
                        // value.
                        if (e != null) {
                            requestStatus.postValue(RequestStatus.Error(e))
                        }
                    }

                    // Success gets true as its first argument only when recordId is 0. A null
                    // reply posts isLast false and a null list.
                    override fun onNext(list: GetBgList?) {
                        hasInit = true
                        isLast.postValue(list?.last ?: false)
                        requestStatus.postValue(
                            RequestStatus.Success(recordId == 0, list?.bg)
                        )
                    }
                })
        )
    }

    /**
     * liveid, recordid and count describe the bg_list request, with its URL built by
     * InkeURLBuilder; count defaults to 12 and recordid to 0.
     */
    @HttpApi(path = "App/api/live/bg_list", builder = InkeURLBuilder::class)
    class RoomBgParam
        (
        var liveid: String = "",
        var recordid: Int = 0,
        var count: Int = 12
    ) : ParamEntity()
}
