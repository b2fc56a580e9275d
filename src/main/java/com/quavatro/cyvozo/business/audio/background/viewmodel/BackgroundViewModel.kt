package com.quavatro.cyvozo.business.audio.background.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galleza.lovepiggy.AppContext
import com.galleza.lovepiggy.BgListStatus
import com.galleza.lovepiggy.HttpAnnotations.HttpApi
import com.galleza.lovepiggy.HttpUtils
import com.galleza.lovepiggy.Observer
import com.galleza.lovepiggy.TypeRef
import com.quavatro.cyvozo.business.audio.background.model.GetBgList
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

class BackgroundViewModel(app: AppContext) : BaseViewModel(app) {
    private var hasInit = false
    val requestStatus = MutableLiveData<BgListStatus>()
    val isLast = MutableLiveData<Boolean>()
    fun requestRoomBackgrounds(liveId: String, recordId: Int, count: Int) {
        // Loading is posted only for a first-page request made before any response has arrived, so
        // later pages and refreshes skip it.
        if (!hasInit && recordId == 0) {
            requestStatus.postValue(BgListStatus.Loading())
        }
        mSubscription.add(
            HttpUtils.request(
                RoomBgParam(liveId, recordId, count),
                TypeRef<GetBgList?>(GetBgList::class.java),
                null, 0.toByte()
            )
                .map { marks: TypeRef<GetBgList>? -> marks?.value }
                .subscribe(object : Observer<GetBgList?> {
                    override fun onCompleted() {
                        //do nothing
                    }

                    // A null error is logged only, and no status is posted.
                    override fun onError(e: Throwable?) {
                        IKLog.e("BackgroundViewModel:: " + e?.message)
                        if (e != null) {
                            requestStatus.postValue(BgListStatus.Error(e))
                        }
                    }

                    // A missing response or flag counts as not last. Success is flagged true only
                    // for recordId 0.
                    override fun onNext(list: GetBgList?) {
                        hasInit = true
                        isLast.postValue(list?.last ?: false)
                        requestStatus.postValue(
                            BgListStatus.Success(recordId == 0, list?.bg)
                        )
                    }
                })
        )
    }

    /**
     * Defaults ask for the first page, recordid 0, with 12 items.
     */
    @HttpApi(flag = false, path = "App/api/live/bg_list", builder = InkeURLBuilder::class)
    class RoomBgParam
        (
        var liveid: String = "",
        var recordid: Int = 0,
        var count: Int = 12
    ) : ParamEntity()
}
