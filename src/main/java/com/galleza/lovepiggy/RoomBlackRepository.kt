package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.audio.audience.ui.RoomBlackRevokeParam
import com.quavatro.cyvozo.business.audio.audience.ui.entity.RoomBlackRecordModel

/**
 * The room black-list calls the room black-list screen makes. Each builds its RoomBlackApi through
 * ApiServiceFactory and lets request errors propagate to the caller.
 */
object RoomBlackRepository {

    suspend fun getKickList(liveId: String): ApiDataResult<RoomBlackRecordModel> = api().getKickList(liveId)

    suspend fun getForbidChatList(liveId: String): ApiDataResult<RoomBlackRecordModel> = api().getForbidChatList(liveId)

    suspend fun getKickHistory(liveId: String, page: Int, num: Int): ApiDataResult<RoomBlackRecordModel> = api().getKickHistory(liveId, page, num)

    suspend fun getForbidChatHistory(liveId: String, page: Int, num: Int): ApiDataResult<RoomBlackRecordModel> = api().getForbidChatHistory(liveId, page, num)

    suspend fun revokeBlack(param: RoomBlackRevokeParam): ApiBaseResult = api().revokeBlack(param)

    private fun api(): RoomBlackApi = ApiServiceFactory.create(RoomBlackApi::class.java)
}
