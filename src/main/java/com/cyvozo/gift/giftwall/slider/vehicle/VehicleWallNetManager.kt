/*
 * Requests the vehicle resource list from the App/api/vehicle/res endpoint as an Rx Observable.
 * Each response is passed through VehicleResListMapper, so a failed response or one without data
 * emits null rather than a model.
 */
package com.cyvozo.gift.giftwall.slider.vehicle

import com.galleza.lovepiggy.ApiClient
import com.galleza.lovepiggy.HttpAnnotations
import com.galleza.lovepiggy.ApiResponse
import com.cyvozo.gift.giftwall.slider.vehicle.model.VehicleResListModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import rx.Observable

object VehicleWallNetManager {

    /**
     * The annotation supplies the path and URL builder for the request, and the class adds no
     * parameters of its own.
     */
    @HttpAnnotations.HttpApi(path = "App/api/vehicle/res", builder = InkeURLBuilder::class)
    class VehicleResParam : ParamEntity()

    fun fetchVehicleResList(): Observable<VehicleResListModel?> {
        return ApiClient.request(VehicleResParam(), ApiResponse(VehicleResListModel::class.java), null, 0).map(VehicleResListMapper)
    }
}
