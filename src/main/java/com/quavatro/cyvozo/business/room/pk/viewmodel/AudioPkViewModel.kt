/*
 * Loads the audio PK room's description text, PK configuration and send/receive rank lists, asks
 * the server to add PK duration, and runs a once-a-second countdown. Each request's subscription
 * goes to retryHelper, and each result lands in a LiveData field that screens observe.
 * Description, config and duration results are set on the main thread, while rank results are
 * posted from whichever thread delivers them. The countdown is a Timer whose PollTask reads
 * _countdown, lowers it by one and posts it back. onCleared releases requests and resets rank and
 * duration state, and the addCloseable hook stops the timer.
 */
package com.quavatro.cyvozo.business.room.pk.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galleza.lovepiggy.AndroidSchedulers
import com.galleza.lovepiggy.HttpRequest
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.RequestAnnotations
import com.galleza.lovepiggy.ResponseWrapper
import com.galleza.lovepiggy.ResultAction
import com.galleza.lovepiggy.RetryHelper
import com.galleza.lovepiggy.ToastHelper
import com.quavatro.cyvozo.business.room.pk.model.PkPlayDeclareModel
import com.quavatro.cyvozo.business.room.pk.model.PkRankListModel
import com.quavatro.cyvozo.business.room.pk.model.PkSetConfigModel
import com.quavatro.cyvozo.business.room.pk.model.RankItemModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import rx.Observer
import java.util.Timer
import java.util.TimerTask

class AudioPkViewModel : ViewModel() {

    /**
     * Every request below passes its subscription to add(), and onCleared calls clear() on the
     * whole set.
     */
    private val retryHelper = RetryHelper()
    /**
     * Seconds left. startCountdown sets it on the calling thread, and PollTask posts it from the
     * Timer thread.
     */
    private val _countdown = MutableLiveData<Int>()
    val countdown: LiveData<Int> = _countdown
    /**
     * pollTimer and pollTask are created together in startCountdown and nulled together in
     * stopCountdown, so both are null while no countdown runs.
     */
    private var pollTimer: Timer? = null
    private var pollTask: PollTask? = null

    init {
        // Closed only when the ViewModel store clears this model. The rank and overtime dialogs
        // call onCleared() themselves on close, and the panel's countdown must go on then.
        addCloseable { stopCountdown() }
    }

    fun requestPkPlayDeclare() {
        // Only a successful response with a non-empty description updates description, so an empty
        // one keeps the previous text.
        retryHelper.add(HttpRequest.send(PlayDeclareParam(), JsonModelParser(PkPlayDeclareModel::class.java), null, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ResultAction {
                            (it as JsonModelParser<PkPlayDeclareModel>?)?.takeIf { it.success && !it.model?.description.isNullOrEmpty() }
                                    ?.also {
                                        description.value = it.model?.description
                                    }
                        },
                        PkPlayDeclareErrorHandler))
    }

    fun requestPkSetConfig() {
        // A successful response with a null model leaves pkConfig at its last value.
        retryHelper.add(HttpRequest.send(SetConfigParam(), JsonModelParser(PkSetConfigModel::class.java), null, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ResultAction {
                            (it as JsonModelParser<PkSetConfigModel>?)?.takeIf { it.success && it.model != null }
                                    ?.also {
                                        _pkConfig.value = it.model
                                    }
                        },
                        PkSetConfigErrorHandler))
    }

    fun requestPkRankList(liveId: String?, team: Int, action: String) {
        // There is no observeOn here, hence postValue below. onError and onCompleted do nothing,
        // so a failed request changes no rank list.
        retryHelper.add(HttpRequest.send(RankListParam(liveId, team, action), JsonModelParser(PkRankListModel::class.java), null, 0)
                .subscribe(
                        object : Observer<Any?> {
                            override fun onNext(t: Any?) {
                                (t as JsonModelParser<PkRankListModel>?)?.takeIf { it.success }
                                        ?.also {
                                            // "send" fills sendRank and "receive" fills
                                            // receiveRank. Any other action still sends the
                                            // request but updates neither.
                                            when (action) {
                                                "send" -> sendRank.postValue(it.model?.rank)
                                                "receive" -> receiveRank.postValue(it.model?.rank)
                                            }
                                        }
                            }

                            override fun onCompleted() {}

                            override fun onError(e: Throwable?) {}
                        }))
    }

    fun addPkDuration(liveId: String?, count: Int) {
        // Every response, not only successful ones, sets _event to its errorCode and _duration to
        // its total.
        retryHelper.add(HttpRequest.sendForResponse(AddDurationParam(liveId, count), ResponseWrapper(BaseModel::class.java), null, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Observer<Any?> {
                            override fun onNext(t: Any?) {
                                (t as ResponseWrapper<BaseModel?>?)?.also {
                                    _event.value = it.errorCode
                                    _duration.value = it.total
                                    // A toast needs both a message and a positive total. For
                                    // example, a message with total 0 shows nothing.
                                    if (it.message.isNotEmpty() && it.total > 0)
                                        ToastHelper.show(it.message)
                                }
                            }

                            override fun onCompleted() {}

                            override fun onError(e: Throwable?) {}
                        }))
    }

    /**
     * Stopping first keeps at most one timer ticking. startCountdown(3) shows 3, then 2, 1 and 0
     * at 1 s, 2 s and 3 s. The tick at 4 s sees 0, posts 0 and cancels the task.
     */
    fun startCountdown(seconds: Int) {
        stopCountdown()
        pollTimer = Timer()
        _countdown.value = seconds
        pollTask = PollTask()
        pollTimer?.schedule(pollTask, 1 * 1000L, 1 * 1000L)
    }

    /**
     * With no countdown running, the null checks skip every call. Cancelling the Timer ends its
     * thread, and purge drops cancelled tasks.
     */
    fun stopCountdown() {
        pollTask?.cancel()
        pollTask = null
        pollTimer?.cancel()
        pollTimer?.purge()
        pollTimer = null
    }

    private val _pkConfig = MutableLiveData<PkSetConfigModel>()
    val pkConfig: LiveData<PkSetConfigModel> = _pkConfig

    private val _event = MutableLiveData<Int>()

    /** The result code of each add-duration request (0 on success, e.g. 6602 when short of balance). */
    fun eventLiveData(): LiveData<Int>? = _event

    /**
     * onCleared sets this to null, so observers can tell a reset from a total of 0.
     */
    private var _duration = MutableLiveData<Int?>()
    val duration: LiveData<Int?> = _duration
    val description = MutableLiveData<String?>()
    var sendRank = MutableLiveData<ArrayList<RankItemModel>>()
        private set
    var receiveRank = MutableLiveData<ArrayList<RankItemModel>>()
        private set

    /**
     * Fresh sendRank and receiveRank holders replace the old ones. Observers still attached to the
     * old instances get no further ranks.
     */
    public override fun onCleared() {
        super.onCleared()
        sendRank = MutableLiveData<ArrayList<RankItemModel>>()
        receiveRank = MutableLiveData<ArrayList<RankItemModel>>()
        _duration.value = null
        retryHelper.clear()
    }

    private inner class PollTask : TimerTask() {

        override fun run() {
            // Runs on the Timer's thread. A countdown that was never set counts as 0.
            var secondLeft = _countdown.value ?: 0
            if (secondLeft > 0) {
                secondLeft--
                _countdown.postValue(secondLeft)
            } else {
                // Cancels only this task. The Timer object stays until stopCountdown or the next
                // startCountdown.
                _countdown.postValue(0)
                cancel()
            }
        }

    }

    /**
     * Has no fields, so the annotation's path and URL builder alone define this request.
     */
    @RequestAnnotations.ApiEndpoint(path = "App/api/room/pk/description", builder = InkeURLBuilder::class)
    private class PlayDeclareParam : ParamEntity() {

    }

    @RequestAnnotations.ApiEndpoint(path = "App/api/room/pk/config", builder = InkeURLBuilder::class)
    private class SetConfigParam : ParamEntity() {

    }


    /**
     * liveId may be null. action also picks which rank LiveData the response fills.
     */
    @RequestAnnotations.ApiEndpoint(path = "App/api/room/pk/ranking", builder = InkeURLBuilder::class)
    private class RankListParam(liveId: String?, team: Int, action: String) : ParamEntity() {
        var live_id = liveId
        var team: Int = team
        var action: String = action
    }


    /**
     * count is sent as given. The returned total is what lands in duration.
     */
    @RequestAnnotations.ApiEndpoint(path = "App/api/room/pk/add_duration", builder = InkeURLBuilder::class)
    private class AddDurationParam(liveId: String?, count: Int) : ParamEntity() {
        var live_id = liveId
        var count = count
    }
}
