/*
 * Passes each welfare request straight to WelfareRepository with liveId, tag and id unchanged and
 * returns its result as is; all three functions suspend, so callers need a coroutine.
 */
package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareReceiveModel
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareStatusModel

/**
 * The welfare rain calls under the names the room view model uses; WelfareRepository makes them.
 */
object AudioLiveApi {

    /**
     * Reads the status through fetchWelfareStatus.
     */
    suspend fun requestWelfareClickable(liveId: String, tag: Int, id: Int): ApiDataResult<WelfareStatusModel> = WelfareRepository.fetchWelfareStatus(liveId, tag, id)

    suspend fun postWelfareReceive(liveId: String, tag: Int, id: Int): ApiDataResult<WelfareReceiveModel> = WelfareRepository.receiveWelfare(liveId, tag, id)

    /**
     * Goes to submitWelfare and returns only the base result, with no data model.
     */
    suspend fun postWelfareClose(liveId: String, tag: Int, id: Int): ApiBaseResult = WelfareRepository.submitWelfare(liveId, tag, id)
}
