package com.galleza.lovepiggy

import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.audio.audience.ui.entity.NewcomerGuideModel
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Whether the newcomer guide of a room (status 1) or of the gift panel (status 2) is to be shown.
 * Request errors propagate to the caller.
 */
object GuideStatusApi {

    suspend fun fetchStatus(status: Int): ApiDataResult<NewcomerGuideModel> =
        ApiServiceFactory.create(Service::class.java).getGuideStatus(status)

    @ApiGroup("App")
    interface Service {
        /** 新手引导状态 */
        @GET("/api/user/newcomer/guide_status")
        suspend fun getGuideStatus(@Query("status") status: Int): ApiDataResult<NewcomerGuideModel>
    }
}
