package com.cyvozo.gift.giftwall.slider.vehicle

import com.galleza.lovepiggy.ApiResponse
import com.galleza.lovepiggy.Mapper
import com.cyvozo.gift.giftwall.slider.vehicle.model.VehicleResListModel

// Passes the body through only for successful responses that carry data.
internal object VehicleResListMapper : Mapper<ApiResponse<VehicleResListModel>?, VehicleResListModel?> {
    override fun call(marks: ApiResponse<VehicleResListModel>?): VehicleResListModel? {
        // Returns the whole body rather than only its data field; all three failure cases collapse
        // to the same null.
        return if (marks == null || !marks.isSuccessful || marks.body()?.data == null) null else marks.body()
    }
}
