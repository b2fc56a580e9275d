package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.audio.audience.ui.RoomBlackRevokeParam
import com.quavatro.cyvozo.business.audio.audience.ui.entity.RoomBlackRecordModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * A room's kicked-out and muted users: the current lists, their history page by page, and taking a
 * user off the kick list. The reads send liveid (and page, num) as query parameters; the revoke
 * posts its param as a JSON body.
 */
@ApiGroup("App")
interface RoomBlackApi {

    /** 当前被踢出的用户 */
    @GET("/api/live/black/kick_list")
    suspend fun getKickList(@Query("liveid") liveid: String): ApiDataResult<RoomBlackRecordModel>

    /** 当前被禁言的用户 */
    @GET("/api/live/black/forbid_chat_list")
    suspend fun getForbidChatList(@Query("liveid") liveid: String): ApiDataResult<RoomBlackRecordModel>

    /** 踢出记录 */
    @GET("/api/live/black/kick_history")
    suspend fun getKickHistory(@Query("liveid") liveid: String, @Query("page") page: Int, @Query("num") num: Int): ApiDataResult<RoomBlackRecordModel>

    /** 禁言记录 */
    @GET("/api/live/black/forbid_chat_history")
    suspend fun getForbidChatHistory(@Query("liveid") liveid: String, @Query("page") page: Int, @Query("num") num: Int): ApiDataResult<RoomBlackRecordModel>

    /** 撤销踢出 */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/live/black/revoke_kick")
    suspend fun revokeBlack(@Body param: RoomBlackRevokeParam): ApiBaseResult
}
