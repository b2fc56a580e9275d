/*
 * Runs a welfare-rain feature's network calls to AudioLiveApi in viewModelScope and publishes
 * their results through SingleLiveEvent fields that the UI observes. Status and receive results
 * are posted only when the response is non-null and successful. The close call's result is
 * ignored. Each coroutine has its own CoroutineExceptionHandler that logs the exception instead of
 * letting it propagate.
 */
package com.quavatro.cyvozo.business.audio.welfare.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galleza.lovepiggy.AudioLiveApi
import com.galleza.lovepiggy.ToastUtil
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareReceiveModel
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareStatusModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class WelfareRainViewModel : ViewModel() {

    private val TAG = "WelfareRainTag"

    // true while a receive request is in flight
    val loading = SingleLiveEvent<Boolean>()

    val welfareStatus = SingleLiveEvent<WelfareStatusModel>()

    val welfareReceive = SingleLiveEvent<WelfareReceiveModel>()

    fun requestWelfareClickable(liveId: String, tag: Int, id: Int) {
        viewModelScope.launch(CoroutineExceptionHandler { _, ex ->
            IKLog.d(TAG, "CoroutineExceptionHandler requestWelfareClickable", ex.message)
        }) {
            val result =
                AudioLiveApi.requestWelfareClickable(liveId, tag, id)
            // A null or failed result leaves welfareStatus unchanged, so observers get no event.
            if (null == result || !result.success())
                return@launch
            welfareStatus.value = result.data
        }
    }

    fun postWelfareReceive(liveId: String, tag: Int, id: Int) {
        loading.value = true
        viewModelScope.launch(CoroutineExceptionHandler { _, ex ->
            loading.value = false
            IKLog.d(TAG, "CoroutineExceptionHandler postWelfareReceive", ex.message)
        }) {
            val replay =
                AudioLiveApi.postWelfareReceive(liveId, tag, id)
            // Loading is cleared here after the call returns and in the handler if it throws, so
            // it does not stay true.
            loading.value = false
            if (null == replay || !replay.success()) {
                // Only a non-empty server message is toasted. A null reply fails silently.
                replay?.message?.takeIf { it.isNotEmpty() }?.let {
                    ToastUtil.showToast(it)
                }
                return@launch
            }
            welfareReceive.value = replay.data
        }
    }

    /**
     * The result is discarded, so callers get no confirmation.
     */
    fun postWelfareClose(liveId: String, tag: Int, id: Int) {
        viewModelScope.launch(CoroutineExceptionHandler { _, ex ->
            IKLog.d(TAG, "CoroutineExceptionHandler postWelfareClose", ex.message)
        }) { AudioLiveApi.postWelfareClose(liveId, tag, id) }
    }
}
