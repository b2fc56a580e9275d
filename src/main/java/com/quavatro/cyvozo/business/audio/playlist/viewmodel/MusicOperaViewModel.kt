/*
 * Starts three repository calls on viewModelScope and turns their successful results into updates
 * of two observable events for the UI. The mic-leave status and the mic-leave setter both write
 * micLeaveStatus, so an observer sees either the fetched status or the value just set. The wish
 * call writes wishSwitch. A failed result or a thrown exception posts nothing.
 */
package com.quavatro.cyvozo.business.audio.playlist.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galleza.lovepiggy.MusicOperaRepository
import com.quavatro.cyvozo.business.audio.playlist.model.MicLeaveStatusModel
import com.quavatro.cyvozo.business.room.wish.model.WishSwitchModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import kotlinx.coroutines.launch

class MusicOperaViewModel : ViewModel() {

    private val micLeaveStatus = SingleLiveEvent<MicLeaveStatusModel>()

    val micLeaveStatusEvent: SingleLiveEvent<MicLeaveStatusModel>
        get() = micLeaveStatus

    private val wishSwitch = SingleLiveEvent<WishSwitchModel>()

    val wishSwitchEvent: SingleLiveEvent<WishSwitchModel>
        get() = wishSwitch

    fun requestMicLeaveSwitch(liveId: String?) {
        // Any exception from the repository call goes to this handler and is only logged.
        viewModelScope.launch(RequestMicLeaveSwitchHandler()) {
            val result = MusicOperaRepository.requestMicLeaveSwitch(liveId)
            if (result?.success() == true) {
                // viewModelScope runs on the main dispatcher, so assigning value directly is
                // allowed here.
                micLeaveStatusEvent.value = result.data
            }
        }
    }

    fun setMicLeaveSwitch(liveId: String, isAway: Int) {
        viewModelScope.launch(SetMicLeaveSwitchHandler()) {
            val result = MusicOperaRepository.setMicLeaveSwitch(liveId, isAway)
            if (result?.success() == true) {
                // Posts the isAway value that was sent, not a server reply, so observers match the
                // requested state.
                micLeaveStatusEvent.value = MicLeaveStatusModel(isAway)
            }
        }
    }

    fun requestWishSwitch(liveId: String?) {
        viewModelScope.launch(RequestWishSwitchHandler()) {
            val result = MusicOperaRepository.requestWishSwitch(liveId)
            if (result?.success() == true) {
                wishSwitchEvent.value = result.data
            }
        }
    }
}
