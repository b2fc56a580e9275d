package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.room.wish.model.GiftWishEditModel
import com.quavatro.cyvozo.business.room.wish.viewmodel.GiftWishEditParam
import com.quavatro.cyvozo.business.room.wish.viewmodel.LiveIdParam

/**
 * Suspend calls for editing a gift wish (setup, publish, finish). Each builds its WishService
 * through ApiServiceFactory and lets request errors propagate to the caller.
 */
object IKApi {

    suspend fun getGiftWishEditSetupRemote(liveId: String): ApiDataResult<GiftWishEditModel> = ApiServiceFactory.create(WishService::class.java).getGiftWishEditSetup(liveId)

    suspend fun postGiftWishEditSetupRemote(param: GiftWishEditParam): ApiBaseResult = ApiServiceFactory.create(WishService::class.java).postGiftWishEditSetup(param)

    suspend fun postGiftWishPublishRemote(liveId: String): ApiBaseResult = ApiServiceFactory.create(WishService::class.java).postGiftWishPublish(LiveIdParam(liveId))

    suspend fun postGiftWishOverRemote(param: LiveIdParam): ApiBaseResult = ApiServiceFactory.create(WishService::class.java).postGiftWishOver(param)
}
