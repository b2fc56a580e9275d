/*
 * Holds one vehicle resource entry. Each property is filled from the API field named in its
 * annotation, and the numeric ones default to 0 until filled.
 */
package com.cyvozo.gift.giftwall.slider.vehicle.model

import com.galleza.lovepiggy.ApiField
import com.quavatro.cyvozo.base.utils.ProguardKeep

class VehicleResModel : ProguardKeep {
    @ApiField("vehicle_res_id")
    var resId: Int? = 0
    @ApiField("vehicle_name")
    var name: String? = null
    @ApiField("vehicle_price")
    var price: Int? = 0
    @ApiField("vehicle_tab_icon")
    var tabIcon: String? = null
    @ApiField("vehicle_animation")
    var anim: String? = null
    @ApiField("vehicle_store_icon")
    var storeIcon: String? = null
}
