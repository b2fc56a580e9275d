package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendPartnerListModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendRoomModel
import com.quavatro.cyvozo.business.main.model.CampaignBannerModel
import com.quavatro.cyvozo.business.main.model.IsNickOccupyModel
import com.quavatro.cyvozo.business.main.viewmodel.HomeRecommendPartnerEnterRoomActionParam

/**
 * All paths resolve against the domain registered under the name "App".
 */
@ApiDomain(name = "App")
interface HomeApiService {
    @ApiGet(path = "/api/homepage/partner/random")
    suspend fun getRandomPartners(): ApiDataResult<HomeRecommendPartnerListModel>

    @ApiGet(path = "/api/homepage/room/random")
    suspend fun getRandomRoom(): ApiDataResult<HomeRecommendRoomModel>

    /**
     * These return observables, while the homepage partner and room calls are suspend functions.
     */
    @ApiGet(path = "/api/user/info/nick/conflict")
    fun checkNickConflict(): ObservableResult<ApiDataResult<IsNickOccupyModel>>

    /**
     * The body is sent as JSON, and params may be null.
     */
    @ApiHeaders(header = "Content-Type:application/json; charset=utf-8")
    @ApiPost(path = "/api/homepage/partner/random/action")
    suspend fun postPartnerAction(@ApiBody params: HomeRecommendPartnerEnterRoomActionParam?): ApiBaseResult

    @ApiGet(path = "/api/hall/homepage/get_popup_list")
    fun getPopupList(): ObservableResult<ApiDataResult<CampaignBannerModel>>
}
