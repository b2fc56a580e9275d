package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.main.model.RecommendRoomModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The recommend-room pop of the main page: which room to recommend (given how often the user closed the pop) and what
 * the user did with the pop. On the App domain, like HomeApiService.
 */
@ApiDomain(name = "App")
interface MainPopApiService {
    @GET("/api/hall/homepage/recommend_room")
    fun getRecommendRoom(@Query("close_count") closeCount: Int): ObservableResult<ApiDataResult<RecommendRoomModel>>

    @FormUrlEncoded
    @POST("/api/hall/homepage/recommend_room/action")
    fun postRecommendRoomAction(@Field("action_type") actionType: Int): ObservableResult<ApiBaseResult>
}
