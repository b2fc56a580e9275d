package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.user.interact.model.ActiveInteractTalentParam
import com.quavatro.cyvozo.user.interact.model.PayInteractTalentParam
import com.quavatro.cyvozo.user.interact.model.UserSelectedTalentsModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The room's interact talent (厅内互动) requests: the anchor's talent config and the talents that
 * are switched on, switching talents on, a user paying for a talent, and a seat user's talents.
 * Each call builds its [Api] through ApiServiceFactory and lets request errors propagate.
 */
object TalentService {

    @ApiGroup("App")
    interface Api {
        /** 主播的厅内互动配置（含已启用） */
        @GET("/api/live/interaction/config")
        suspend fun config(): ApiDataResult<UserSelectedTalentsModel>

        /** 主播启用厅内互动 */
        @Headers("Content-Type:application/json; charset=utf-8")
        @POST("/api/live/interaction/active")
        suspend fun activate(@Body param: ActiveInteractTalentParam): ApiBaseResult

        /** 普通用户扣费启用厅内互动 */
        @Headers("Content-Type:application/json; charset=utf-8")
        @POST("/api/live/interaction/pay")
        suspend fun pay(@Body param: PayInteractTalentParam): ApiBaseResult

        /** 麦上用户已启用的厅内互动 */
        @GET("/api/live/interaction/user_list")
        suspend fun userTalents(@Query("tid") tid: Int): ApiDataResult<UserSelectedTalentsModel>
    }

    private fun api(): Api = ApiServiceFactory.create(Api::class.java)

    suspend fun fetchConfig(): ApiDataResult<UserSelectedTalentsModel> = api().config()

    suspend fun activate(list: ArrayList<Int>): ApiBaseResult = api().activate(ActiveInteractTalentParam(list))

    suspend fun pay(id: Int, liveId: String, anchorId: Int): ApiBaseResult =
        api().pay(PayInteractTalentParam(id, liveId, anchorId))

    suspend fun fetchUserTalents(tid: Int): ApiDataResult<UserSelectedTalentsModel> = api().userTalents(tid)
}
