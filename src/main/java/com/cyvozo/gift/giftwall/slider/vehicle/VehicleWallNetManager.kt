package com.cyvozo.gift.giftwall.slider.vehicle

import com.galleza.lovepiggy.ApiClient
import com.galleza.lovepiggy.ApiObservable
import com.galleza.lovepiggy.ApiPath
import com.galleza.lovepiggy.ApiResponse
import com.cyvozo.gift.giftwall.slider.vehicle.model.VehicleResListModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

object VehicleWallNetManager {

    @ApiPath(path = "App/api/vehicle/res", builder = InkeURLBuilder::class)
    class VehicleResParam : ParamEntity()

    /**
     * Emits null instead of a model when the response is missing, failed or has no data, so
     * subscribers must handle null.
     */
    fun fetchVehicleResList(): ApiObservable<VehicleResListModel?> {
        return ApiClient.request(VehicleResParam(), ApiResponse(VehicleResListModel::class.java)).map(VehicleResListMapper)
    }
}
