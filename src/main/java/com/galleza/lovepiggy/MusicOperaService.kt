package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.business.audio.playlist.model.MicLeaveStatusModel
import com.quavatro.cyvozo.business.room.wish.model.WishSwitchModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The switches of the room's more-operations panel: the host's away-from-mic state and whether the
 * gift wish may be set up. Reads send live_id as a query parameter; the write posts a JSON body.
 */
@ApiGroup("App")
interface MusicOperaService {

    /** 离麦状态 */
    @GET("/api/live/mic/leave_status")
    suspend fun requestMicLeaveSwitch(@Query("live_id") live_id: String?): ApiDataResult<MicLeaveStatusModel>

    /** 设置离麦状态 */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/live/mic/leave_set")
    suspend fun setMicLeaveSwitch(@Body param: MicLeaveSwitchParam): ApiBaseResult

    /** 心愿设置权限 */
    @GET("/api/live/wish/switch")
    suspend fun requestWishSwitch(@Query("live_id") live_id: String?): ApiDataResult<WishSwitchModel>
}

/** Body of the away-from-mic switch; ProguardKeep keeps the snake_case names. */
class MicLeaveSwitchParam(val live_id: String, val is_away: Int) : ProguardKeep
