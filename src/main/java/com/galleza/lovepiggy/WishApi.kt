package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.audio.PostModifyRoomTagParam
import com.quavatro.cyvozo.business.room.wish.model.WishCompleteSetupModel
import com.quavatro.cyvozo.business.room.wish.model.WishEnterModel
import com.quavatro.cyvozo.common.plugin.model.RoomTagListModel

/**
 * Suspend calls for the room wish entry and the room tags. Each builds its WishService through
 * ApiServiceFactory and lets request errors propagate to the caller.
 */
object WishApi {

    suspend fun roomWishEnter(liveId: String): ApiDataResult<WishEnterModel> = ApiServiceFactory.create(WishService::class.java).roomWishEnter(liveId)

    suspend fun roomWishCompleteData(liveId: String): ApiDataResult<WishCompleteSetupModel> = ApiServiceFactory.create(WishService::class.java).roomWishCompleteData(liveId)

    suspend fun allRoomTags(): ApiDataResult<RoomTagListModel> = ApiServiceFactory.create(WishService::class.java).allRoomTags()

    suspend fun modifyRoomTag(param: PostModifyRoomTagParam): ApiBaseResult = ApiServiceFactory.create(WishService::class.java).modifyRoomTag(param)
}
