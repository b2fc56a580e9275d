package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendPartnerListModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendRoomModel
import com.quavatro.cyvozo.business.main.viewmodel.HomeRecommendPartnerEnterRoomActionParam

/*
 * The home hot tab's recommend calls (random partners, random room, partner enter-room action),
 * sent through HomeApiService on the App domain.
 */

private val homeApi: HomeApiService
    get() = ServiceCreator.instance.create(HomeApiService::class.java)

suspend fun requestHomeRecommendPartner(): ApiDataResult<HomeRecommendPartnerListModel>? =
    homeApi.getRandomPartners()

suspend fun requestHomeRecommendRoom(): ApiDataResult<HomeRecommendRoomModel>? =
    homeApi.getRandomRoom()

suspend fun postHomeRecommendPartnerEnterRoom(param: HomeRecommendPartnerEnterRoomActionParam?): ApiBaseResult? =
    homeApi.postPartnerAction(param)
