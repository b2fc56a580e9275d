package com.cyvozo.gift.giftwall.slider.vehicle.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * Answer of App/api/vehicle/res: the entry vehicles and their animation resources (data.info).
 */
class VehicleResListModel : BaseModel() {
    var data: Data? = null

    class Data : ProguardKeep {
        var info: List<VehicleResModel>? = null
    }
}
