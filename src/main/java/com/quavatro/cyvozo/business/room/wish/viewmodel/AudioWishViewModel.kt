/*
 * Fetches a room's wish entry data and wish completion data for a live id, and publishes each
 * successful result through its own single-use event. Both requests run in viewModelScope, so they
 * are cancelled with the ViewModel and set event values on the main thread. A failed or null
 * response publishes nothing, and a thrown exception is only logged.
 */
package com.quavatro.cyvozo.business.room.wish.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galleza.lovepiggy.WishApi
import com.quavatro.cyvozo.business.room.wish.model.WishCompleteSetupModel
import com.quavatro.cyvozo.business.room.wish.model.WishEnterModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class AudioWishViewModel:ViewModel() {
    private val tag = "AudioWishTag"
    val wishEnterEvent = SingleLiveEvent<WishEnterModel>()
    val wishCompleteEvent = SingleLiveEvent<WishCompleteSetupModel>()

    fun requestRoomWishEnter(liveId : String){
        val exceptionHandler = CoroutineExceptionHandler {  _ , exception ->
            IKLog.d(tag,"CoroutineExceptionHandler requestWelfareClickable",exception.message)
        }
        viewModelScope.launch(exceptionHandler) {
            val result = WishApi.roomWishEnter(liveId)
            // The null-safe comparison skips both a null result and an unsuccessful one; data
            // itself may still be null and is then published as null.
            if (result?.success() == true){
                wishEnterEvent.value = result.data
            }
        }
    }

    fun requestRoomWishCompleteData(liveId : String){
        val exceptionHandler = CoroutineExceptionHandler {  _ , exception ->
            IKLog.d(tag,"CoroutineExceptionHandler requestRoomWishCompleteData",exception.message)
        }
        viewModelScope.launch(exceptionHandler) {
            val result = WishApi.roomWishCompleteData(liveId)

            if (result?.success() == true){
                wishCompleteEvent.value = result.data
            }
        }
    }

}
