/*
 * Retrofit declaration of the home page endpoints: random partner and room recommendations, a
 * nickname conflict check, a partner action post and a popup list.
 */
package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendPartnerListModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendRoomModel
import com.quavatro.cyvozo.business.main.model.CampaignBannerModel
import com.quavatro.cyvozo.business.main.model.IsNickOccupyModel
import com.quavatro.cyvozo.business.main.viewmodel.HomeRecommendPartnerEnterRoomActionParam
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

@ApiDomain(name = "App")
interface HomeApiService {
    @GET("/api/homepage/partner/random")
    suspend fun getRandomPartners(): ApiDataResult<HomeRecommendPartnerListModel>

    @GET("/api/homepage/room/random")
    suspend fun getRandomRoom(): ApiDataResult<HomeRecommendRoomModel>

    /**
     * This method and getPopupList do not suspend; they return an ObservableResult, which callers
     * consume through that type instead of from a coroutine.
     */
    @GET("/api/user/info/nick/conflict")
    fun checkNickConflict(): ObservableResult<ApiDataResult<IsNickOccupyModel>>

    /**
     * The fixed JSON content type header applies to the serialized params body this POST sends.
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/homepage/partner/random/action")
    suspend fun postPartnerAction(@Body params: HomeRecommendPartnerEnterRoomActionParam?): ApiBaseResult

    @GET("/api/hall/homepage/get_popup_list")
    fun getPopupList(): ObservableResult<ApiDataResult<CampaignBannerModel>>
}
