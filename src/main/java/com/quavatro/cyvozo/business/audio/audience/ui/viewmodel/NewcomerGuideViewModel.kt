/*
 * Shows each newcomer guide (room or gift) at most once per user by keeping a per-user flag in
 * MMKV and fetching the guide content only while that flag is unset. checkGuideStatus reads the
 * flag first and, if it is not yet 1, launches a request in viewModelScope. On success it stores
 * the flag and posts the returned data to roomGuideEvent or giftGuideEvent for the UI to observe.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galleza.lovepiggy.GuideStatusApi
import com.galleza.lovepiggy.UserSession
import com.quavatro.cyvozo.business.audio.audience.ui.entity.NewcomerGuideModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class NewcomerGuideViewModel : ViewModel() {

    private val TAG = "NewcomerGuideViewModel"

    /**
     * Receives a value only after a successful status-1 fetch, so observers see the room guide
     * once per user.
     */
    val roomGuideEvent = SingleLiveEvent<NewcomerGuideModel>()
    val giftGuideEvent = SingleLiveEvent<NewcomerGuideModel>()


    /**
     * Only logs the failure message, so a failed request ends quietly, no flag is stored and the
     * next call fetches again.
     */
    private class GuideExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("NewcomerGuideViewModel.getNewcomerGuideStatus", exception.message)
        }
    }

    /**
     * Any roomType other than 1 or 2 does nothing. A status other than 1 or 2 skips the flag check
     * and still fetches, but then nothing is saved or posted.
     */
    fun checkGuideStatus(roomType: Int, status: Int) {
        if (roomType != 1 && roomType != 2) {
            return
        }

        // status 1: room guide, 2: gift guide; each is shown once per user
        when (status) {
            1 -> {
                if (readRoomStatus() == 1) {
                    IKLog.d(TAG, "getNewcomerGuideStatus() readGuideRoomStatus() == 1")
                    return
                }

            }
            2 -> {
                if (readGiftStatus() == 1) {
                    IKLog.d(TAG, "getNewcomerGuideStatus() readGuideRoomGiftStatus() == 1")
                    return
                }

            }
        }


        viewModelScope.launch(GuideExceptionHandler()) {
            val result = GuideStatusApi.fetchStatus(status)
            // The flag is written only after a successful response, so a null or failed result
            // leaves it unset and the guide can be requested again.
            if (result != null && result.success()) {
                if (status == 1) {
                    IKLog.d(TAG, "getNewcomerGuideStatus() saveGuideRoomStatus(1)")
                    saveRoomStatus(1)
                    roomGuideEvent.value = result.data
                } else if (status == 2) {
                    IKLog.d(TAG, "getNewcomerGuideStatus() saveGuideRoomGiftStatus(1)")
                    saveGiftStatus(1)
                    giftGuideEvent.value = result.data
                }
            }
        }
    }


    /**
     * The key is the prefix joined with the user id. For example, user 42 gives
     * "newcomer_guide_key_room42", so each account keeps its own flag.
     */
    private fun saveRoomStatus(status: Int) {
        var mmkv = MMKV.defaultMMKV()
        val userId = UserSession.current().userId
        mmkv.encode("newcomer_guide_key_room" + userId, status)
    }

    /**
     * Returns 0 when nothing was stored for this user, because MMKV's decodeInt defaults to 0, so
     * the guide counts as not yet shown.
     */
    private fun readRoomStatus(): Int {
        var mmkv = MMKV.defaultMMKV()
        val userId = UserSession.current().userId
        return mmkv.decodeInt("newcomer_guide_key_room" + userId)
    }

    private fun saveGiftStatus(status: Int) {
        var mmkv = MMKV.defaultMMKV()
        val userId = UserSession.current().userId
        mmkv.encode("newcomer_guide_key_gift" + userId, status)
    }

    private fun readGiftStatus(): Int {
        var mmkv = MMKV.defaultMMKV()
        val userId = UserSession.current().userId
        return mmkv.decodeInt("newcomer_guide_key_gift" + userId)
    }

}
