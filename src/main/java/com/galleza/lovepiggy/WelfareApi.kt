package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.audio.PostWelfareReceiveParam
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareReceiveModel
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareStatusModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The welfare (red-packet) rain of a room: whether a rain can be grabbed, receiving it, and closing
 * it. The read sends liveid, tag and id as query parameters; the writes post them as a JSON body.
 */
@ApiGroup("App")
interface WelfareApi {

    /** 福利雨是否可领取 */
    @GET("/api/live/welfare/status")
    suspend fun getWelfareStatus(@Query("liveid") liveid: String, @Query("tag") tag: Int, @Query("id") id: Int): ApiDataResult<WelfareStatusModel>

    /** 领取福利雨 */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/live/welfare/receive")
    suspend fun receiveWelfare(@Body param: PostWelfareReceiveParam): ApiDataResult<WelfareReceiveModel>

    /** 关闭福利雨 */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/live/welfare/close")
    suspend fun submitWelfare(@Body param: PostWelfareReceiveParam): ApiBaseResult
}
