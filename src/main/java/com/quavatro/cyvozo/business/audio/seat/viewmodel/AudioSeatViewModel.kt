/*
 * Fetches per-seat score values for a room and publishes them through the loveValues LiveData.
 * requestSeatLoveValue builds a request entity, subscribes to the response and registers the
 * subscription with retryHelper, which onCleared clears when the ViewModel goes away.
 */
package com.quavatro.cyvozo.business.audio.seat.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galleza.lovepiggy.HttpApi.ApiEndpoint
import com.galleza.lovepiggy.HttpRequest
import com.galleza.lovepiggy.ResponseSubscriber
import com.galleza.lovepiggy.ResultWrapper
import com.galleza.lovepiggy.RetryHelper
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosScoreEvent
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

class AudioSeatViewModel : ViewModel() {
    @JvmField
    var retryHelper = RetryHelper()
    var loveValues = MutableLiveData<List<MakeFriendAudiosLoveValue>>()
        private set

    /**
     * The annotation supplies the endpoint path and URL builder, and the liveid field holds the
     * room id passed in.
     */
    @ApiEndpoint(path = "App/api/room/score_list", builder = InkeURLBuilder::class)
    private class SeatLoveValueParam(liveid:String) : ParamEntity() {
        var liveid  = liveid
    }

    fun requestSeatLoveValue(liveId:String) {
        retryHelper.add(
            HttpRequest.request(SeatLoveValueParam(liveId), ResultWrapper(MakeFriendAudiosScoreEvent::class.java), null, 0.toByte())
                .subscribe(object : ResponseSubscriber<Any?> {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable?) {
                        IKLog.d("AudioSeatViewModel.requestSeatLoveValue", e?.toString())
                    }

                    override fun onNext(t: Any?) {
                        // The result is cast unchecked to the wrapper type requested above.
                        this.handleScore(t as ResultWrapper<MakeFriendAudiosScoreEvent>?)
                    }

                    private fun handleScore(marks: ResultWrapper<MakeFriendAudiosScoreEvent>?) {
                        // Failed or missing responses are dropped without notice, so observers
                        // keep the previous list.
                        if (marks == null || !marks.isSuccess) {
                            return
                        }
                        marks.payload?.let {
                            // postValue can be called from any thread; a null payload leaves
                            // loveValues unchanged.
                            loveValues.postValue(it.score)
                        }
                    }
                })
        )
    }

    public override fun onCleared() {
        super.onCleared()
        retryHelper.clear()
    }
}
